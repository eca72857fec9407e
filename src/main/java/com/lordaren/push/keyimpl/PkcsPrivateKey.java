/*
 * Wraps a parsed key-info object as a java.security.PrivateKey, keeping its key parameters and
 * attributes in transient fields. The constructor and readObject both fill those fields through
 * loadKey. Because the fields are transient, writeObject saves the getEncoded() bytes after the
 * default fields, and readObject reads them back in that same order and re-parses them with p.k.
 * equals and hashCode both look only at keyParameters.c() and b(), so the two stay consistent.
 */
package com.lordaren.push.keyimpl;

import com.lordaren.push.iw.p;
import com.lordaren.push.mv.w;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;

public class PkcsPrivateKey
    implements PrivateKey
{
    private static final long serialVersionUID = 1L;

    public transient com.lordaren.push.ky.a keyParameters;
    public transient w attributes;

    public PkcsPrivateKey(p keyInfo)
        throws IOException
    {
        this.loadKey(keyInfo);
    }

    private void readObject(
        ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        byte[] enc = (byte[])in.readObject();

        this.loadKey(p.k(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        // Written after defaultWriteObject; readObject reads this byte array at the same point, so
        // the two sequences must stay in step.
        out.writeObject(this.getEncoded());
    }

    public final void loadKey(
        p keyInfo)
        throws IOException
    {
        this.attributes = keyInfo.j();
        this.keyParameters = (com.lordaren.push.ky.a)com.lordaren.push.oy.a.b(keyInfo);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof PkcsPrivateKey)
        {
            PkcsPrivateKey key = (PkcsPrivateKey)o;

            // Equal only when the c() values match and az.a.b accepts both b() values; attributes
            // are not compared, so keys that differ only in attributes are equal.
            return (this.keyParameters.c() == key.keyParameters.c()) && com.lordaren.push.az.a.b(this.keyParameters.b(), key.keyParameters.b());
        }

        return false;
    }

    /**
     * 返回该私钥的算法名。
     *
     * @return 由参数类型得出的算法名。
     * @see com.lordaren.push.ky.c
     */
    @Override
    public final String getAlgorithm()
    {
        return com.lordaren.push.ky.c.a(keyParameters.c());
    }

    /**
     * 返回私钥的编码。
     *
     * @return 私钥的编码，编码失败时返回 null。
     */
    @Override
    public byte[] getEncoded()
    {
        try
        {
            return com.lordaren.push.oy.b.a(keyParameters, attributes).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * 返回本密钥的格式，即 PKCS#8。
     *
     * @return "PKCS#8".
     */
    @Override
    public String getFormat()
    {
        return "PKCS#8";
    }

    @Override
    public int hashCode()
    {
        // Worked example: c() of 2 and a D value of 5 give 2 + 37 * 5 = 187.
        return this.keyParameters.c() + 37 * com.lordaren.push.az.a.D(this.keyParameters.b());
    }
}
