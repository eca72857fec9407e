package com.lordaren.push.mqtt

import java.io.InputStream
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

/**
 * TLS socket factory for the MQTT connection that trusts the server certificate(s) read from the
 * builder's stream (a PEM/DER X.509 file, e.g. a raw resource). Building it throws the key store,
 * certificate and I/O exceptions MqttClientManager catches.
 */
class SslConfig(builder: Builder) : SSLSocketFactory() {

    class Builder {
        var certificateStream: InputStream? = null
            private set

        fun setCertificateStream(stream: InputStream): Builder {
            certificateStream = stream
            return this
        }
    }

    private val delegate: SSLSocketFactory

    init {
        val stream = requireNotNull(builder.certificateStream) { "certificate stream not set" }
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        stream.use {
            val certificates = CertificateFactory.getInstance("X.509").generateCertificates(it)
            certificates.forEachIndexed { i, cert ->
                keyStore.setCertificateEntry("mqtt-ca-$i", cert as X509Certificate)
            }
        }
        val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        tmf.init(keyStore)
        val context = SSLContext.getInstance("TLS")
        context.init(null, tmf.trustManagers, null)
        delegate = context.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        delegate.createSocket(s, host, port, autoClose)

    override fun createSocket(host: String?, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress?, port: Int): Socket = delegate.createSocket(host, port)

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort)
}
