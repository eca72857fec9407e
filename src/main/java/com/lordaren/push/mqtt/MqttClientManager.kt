/*
 * Manages one MQTT connection over the paho Android client and publishes messages through RxJava.
 * A connect call first builds fresh connect options and a client in initClient. It then installs
 * an SSL socket factory built from a certificate stream and starts an asynchronous connect. On
 * success, ConnectCallback applies the offline buffer options and sets the shared connected flag,
 * which a connect exception or connectionLost clears. That flag gates publishMessage, and a lazily
 * created instance is kept in the companion.
 */
package com.lordaren.push.mqtt

import android.content.Context
import androidx.annotation.RawRes
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import com.lordaren.push.config.PushConfig2
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import org.eclipse.paho.android.service.MqttAndroidClient

class MqttClientManager {
    //客户端连接属性配置
    private var connectOptions: MqttConnectOptions? = null
    //客户端
    private var client: MqttAndroidClient? = null
    //是否连接成功
    private var connected = false
    /**
     * Buffer settings for publishes made while offline: up to 100 messages, kept in memory only.
     * With deleteOldestMessages false, the paho client rejects new messages once the buffer is
     * full instead of dropping the oldest.
     */
    private fun createConnectOptions(): DisconnectedBufferOptions {
        //没有网络时   消息缓存最大值
        var bufferOpts = DisconnectedBufferOptions()
        bufferOpts.setBufferEnabled(true)
        bufferOpts.setBufferSize(100)
        bufferOpts.setPersistBuffer(false)
        bufferOpts.setDeleteOldestMessages(false)
        return bufferOpts
    }

    /**
     * Starts the asynchronous connect with the options built by initClient, and does nothing if no
     * client exists yet. A synchronous exception clears connected, while an asynchronous failure
     * goes to ConnectCallback.onFailure.
     */
    private fun connect() {
        val client = client
        if (client != null) {
            try {
                client.connect(connectOptions)
                        .setActionCallback(ConnectCallback(client, this))
            } catch (e: Exception) {
                connected = false
                PushConfig2.isDebug()
            }
        }
    }
    private class ConnectCallback(private val client: MqttAndroidClient, private val manager: MqttClientManager) : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken) {
            // The buffer options are installed on each successful connect, not when the client is
            // created.
            client.setBufferOpts(getConnectOptions(manager))
            PushConfig2.isDebug()
            setConnected(manager, true)

        }

        /**
         * A failed attempt leaves the connected flag as it was.
         */
        override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
            PushConfig2.isDebug()
        }
    }
    /**
     * Replaces connectOptions and client on every call, so the PushConfig2 settings are read again
     * for each connect.
     */
    private fun initClient(context: Context, mqttServerUri: String?, clientId: String?) {
        connectOptions = MqttConnectOptions()
        //设置连接超时时间
        connectOptions?.setConnectionTimeout(PushConfig2.getConnectionTimeout())
        //心跳
        connectOptions?.setKeepAliveInterval(PushConfig2.getKeepAliveInterval())
        //username
        connectOptions?.setUserName(PushConfig2.getUserName())
        //pwd
        connectOptions?.setPassword(PushConfig2.getPassword())



        client = MqttAndroidClient(context, mqttServerUri, clientId).apply {
            setCallback(object : MqttCallback {
                override fun connectionLost(cause: Throwable?) {
                    // Clearing the flag stops publishMessage from publishing until a later connect
                    // succeeds or markConnected is called.
                    connected = false
                    PushConfig2.isDebug()
                }

                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    if (PushConfig2.isDebug()) {
                        "messageArrived : Topic: ${topic} , Message: ${message}"
                    }
                }

                override fun deliveryComplete(token: IMqttDeliveryToken?) {

                }
            })
        }
    }

    /**
     * 使用资源文件中的证书文件，连接到指定服务器
     * @param context
     * @param mqttServerUri  server uri
     * @param clientId  client id
     * @return
     */
    fun connectWithRawResource(context: Context, mqttServerUri: String?, clientId: String?, @RawRes rawResId: Int): MqttAndroidClient {
        // initClient must run first, because the socket factory is set on the options it creates
        // and connect() uses the client it assigns.
        initClient(context, mqttServerUri, clientId)
        val sslConfig = SslConfig.Builder()
        sslConfig.setCertificateStream(context.resources.openRawResource(rawResId))
        // If building the SslConfig throws any of these, the stack trace is printed and the
        // connect still goes ahead with the options as they are.
        try {
            connectOptions?.setSocketFactory(SslConfig(sslConfig))
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
        }
        connect()
        // client is non-null here because initClient assigned it.
        return client!!
    }

    /**
     * 使用证书输入流，连接到指定服务器
     */
    fun connectWithCertStream(context: Context, mqttServerUri: String?, clientId: String?, certInputStream: InputStream): MqttAndroidClient {
        // Same steps as connectWithRawResource, with the certificate stream supplied by the
        // caller.
        initClient(context, mqttServerUri, clientId)
        val sslConfig = SslConfig.Builder()
        sslConfig.setCertificateStream(certInputStream)
        try {
            connectOptions?.setSocketFactory(SslConfig(sslConfig))
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
        }
        connect()
        return client!!
    }

    /**
     * 返回连接的状态
     */
    fun isConnected(): Boolean {
        return connected
    }

    /**
     * Returns a cold Observable, so each subscription publishes the message again. It emits true
     * or false once the publish succeeds or fails, then completes.
     */
    @Throws(MqttException::class, UnsupportedEncodingException::class)
    fun publish(client : MqttAndroidClient?, msg: String, qos: Int, topic: String, context: Context): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            publishMessage(this, msg, qos, client, topic, context, emitter)
        }
    }

    /**
     * Sets the flag directly without checking the client, so publishMessage publishes from then
     * on.
     */
    fun markConnected() {
        connected = true
    }

    /**
     * Turns the publish result into a single Boolean and skips emitting if the subscriber has
     * already disposed.
     */
    private class PublishCallback(private val emitter: ObservableEmitter<Boolean>) : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            if (!emitter.isDisposed) {
                emitter.onNext(true)
                emitter.onComplete()
            }
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            if (!emitter.isDisposed) {
                emitter.onNext(false)
                emitter.onComplete()
            }
        }
    }
    companion object {
        private var instance: MqttClientManager? = null

        private fun getConnectOptions(manager: MqttClientManager) = manager.createConnectOptions()

        private fun setConnected(manager: MqttClientManager, connected: Boolean) {
            manager.connected = connected
        }

        private fun setInstance(instance: MqttClientManager?) {
            MqttClientManager.instance = instance
        }

        /**
         * Creates the shared instance on the first call and returns that same one afterwards.
         */
        fun getOrCreateInstance(): MqttClientManager? {
            if (getInstance() == null) {
                setInstance(MqttClientManager())
            }
            return getInstance()
        }
        /**
         * Encodes msg as UTF-8 bytes and uses the String hash as the message id, so two equal
         * strings get the same id. The retained flag comes from PushConfig2.isRetained(). It
         * publishes only while connected, and a null client publishes nothing.
         */
        private fun publishMessage(manager: MqttClientManager, msg: String, qos: Int, client: MqttAndroidClient?, topic: String, context: Context, emitter: ObservableEmitter<Boolean>) {
            if (manager.connected) {
                val msgHash = msg.toByteArray(charset("UTF-8"))
                val message = MqttMessage(msgHash)
                message.setId(msg.hashCode())
                message.setRetained(PushConfig2.isRetained())
                message.setQos(qos)
                client?.publish(topic, message, context, PublishCallback(emitter))
            }
        }

        private fun getInstance(): MqttClientManager? {
            return instance
        }
    }
}
