/*
 * Wraps a parsed n0 as a java.security.PublicKey, holding a single transient keyParameters field
 * that loadKey fills from both the constructor and readObject. writeObject saves the getEncoded()
 * bytes after the default fields, and readObject reads them back in that order and rebuilds the
 * parameters through n0.l. equals and hashCode depend only on keyParameters.c() and b().
 */
package com.lordaren.push.keyimpl;

import com.lordaren.push.oy.d;
import com.lordaren.push.qw.n0;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;

public class X509PublicKey
    implements PublicKey
{
    private static final long serialVersionUID = 1L;

    public transient com.lordaren.push.ky.b keyParameters;

    public X509PublicKey(n0 keyInfo)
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

        this.loadKey(n0.l(enc));
    }

    private void writeObject(
        ObjectOutputStream out)
        throws IOException
    {
        out.defaultWriteObject();

        out.writeObject(this.getEncoded());
    }

    public final void loadKey(
        n0 keyInfo)
        throws IOException
    {
        // The cast to ky.b means that a parsed key yielding any other parameter type fails here
        // with a ClassCastException.
        this.keyParameters = (com.lordaren.push.ky.b)com.lordaren.push.oy.c.a(keyInfo);
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof X509PublicKey)
        {
            X509PublicKey k = (X509PublicKey)o;

            return (this.keyParameters.c() == k.keyParameters.c()) && com.lordaren.push.az.a.b(this.keyParameters.b(), k.keyParameters.b());
        }

        return false;
    }

    /**
     * 返回该公钥的算法名。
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
     * 返回本密钥的编码。
     *
     * @return 密钥的 X.509 编码，编码失败时返回 null。
     */
    @Override
    public byte[] getEncoded()
    {
        try
        {
            return d.a(this.keyParameters).getEncoded();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * 返回该公钥的格式，即 X.509。
     *
     * @return "X.509"。
     */
    @Override
    public String getFormat()
    {
        return "X.509";
    }

    @Override
    public int hashCode()
    {
        // This uses the same inputs as equals, so equal keys hash alike. For example, a c() of 1
        // and a D value of 4 give 1 + 148 = 149.
        return keyParameters.c() + 37 * com.lordaren.push.az.a.D(this.keyParameters.b());
    }
}
