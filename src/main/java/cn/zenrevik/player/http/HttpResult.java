/*
 * Holds the outcome of one HTTP request: success and status codes, the raw body bytes, timestamps,
 * error details, addressing and proxy data, plus three free extra strings and three long flags.
 * The body is turned into text on demand through a BodyDecoder, and only when the ok flag is set.
 * The class is Parcelable: writeToParcel and the Parcel constructor move the same fields in the
 * same order, and CREATOR calls that constructor. The flag, flagTwo and flagThree fields are not
 * written to the parcel, so a copy rebuilt from one holds 0 in them.
 */
package cn.zenrevik.player.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.push.util.BodyDecoder;

import java.io.UnsupportedEncodingException;

public class HttpResult implements Parcelable {

    public long flag;
    public long flagTwo;
    public long flagThree;
    public String extraA;
    public String extraB;
    public String extraC;
    public boolean ok = false;
    public int statusCode = 0;
    public int responseCode = 0;
    public String contentEncoding;
    public int connectType = 0;
    public byte[] body;
    /**
     * Stamped when the object is built; startTime copies it, which works because requestTime is
     * declared and initialized first.
     */
    public long requestTime = System.currentTimeMillis();
    public long startTime = requestTime;
    public long totalTime = 0;
    public long endTime = 0;
    public int errorCode = 0;
    /**
     * Stays "init" until a caller records a real error description.
     */
    public String errorDescribe = "init";
    public String errorInfo = "";
    public String exception = "";
    public String targetIP = "";
    public String serverIP = "";
    public String proxy = "";
    public String proxyType = "none";
    public String url = "";
    public String redirectUrl = "";
    public long timeConnect;
    public long timeRead;
    public int redirectCount;
    public boolean keepAlive;
    public boolean fromCache;
    public boolean hasBody;


    /**
     * 默认采用UTF-8解码body
     */
    public String getBodyText() {
        // Returns null in the same cases as decodeBody.
        return decodeBody("UTF-8");
    }

    /**
     * Returns null unless ok is set and body is non-null; any failure while decoding also leaves
     * the result null, and only an unsupported charset prints a stack trace.
     */
    public String decodeBody(String charset) {
        String content = null;
        if (isOk() && body != null) {
            BodyDecoder decoder = new BodyDecoder();
            try {
                content = decoder.decode(body, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
        return content;
    }


    /**
     * Wider than isOk: true when ok is set or the status is 200, 201 or 206; with ok false and
     * status 206 this returns true while decodeBody still returns null.
     */
    public boolean isSuccessful() {
        return ok || statusCode == 200 || statusCode == 201 || statusCode == 206;
    }

    public boolean isOk() {
        return ok;
    }

    /**
     * Keeps every field at its declared initial value.
     */
    public HttpResult() {

    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Shorter than toString: leaves out the timings and URLs.
     */
    public String toLogString() {
        return "HttpResult{" +
                "ok=" + ok +
                ", code=" + statusCode +
                ", response_code=" + responseCode +
                ", err=" + errorCode +
                ", errorDescribe='" + errorDescribe + '\'' +
                ", exception='" + exception + '\'' +
                ", targetIP='" + targetIP + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", proxy='" + proxy + '\'' +
                ", proxyType='" + proxyType + '\'' +
                '}';
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "ok=" + ok +
                ", code=" + statusCode +
                ", response_code=" + responseCode +
                ", requestTime=" + requestTime +
                ", startTime=" + startTime +
                ", totalTime=" + totalTime +
                ", err=" + errorCode +
                ", errorDescribe='" + errorDescribe + '\'' +
                ", exception='" + exception + '\'' +
                ", targetIP='" + targetIP + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", proxy='" + proxy + '\'' +
                ", url='" + url + '\'' +
                ", url302='" + redirectUrl + '\'' +
                ", timeConnect=" + timeConnect +
                ", timeRead=" + timeRead +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as a byte of 1 or 0 and are read back as non-zero tests.
        dest.writeByte(ok ? (byte) 1 : (byte) 0);
        dest.writeInt(statusCode);
        dest.writeInt(responseCode);
        // The write order here must match the read order in the Parcel constructor exactly; any
        // new field has to be added at the same position in both.
        dest.writeString(contentEncoding);
        dest.writeInt(connectType);
        // A null body round-trips as null through createByteArray.
        dest.writeByteArray(body);
        dest.writeLong(requestTime);
        dest.writeLong(startTime);
        dest.writeLong(totalTime);
        dest.writeLong(endTime);
        dest.writeInt(errorCode);
        dest.writeString(errorDescribe);
        dest.writeString(errorInfo);
        dest.writeString(exception);
        dest.writeString(targetIP);
        dest.writeString(serverIP);
        dest.writeString(proxy);
        dest.writeString(proxyType);
        dest.writeString(url);
        dest.writeString(redirectUrl);
        dest.writeLong(timeConnect);
        dest.writeLong(timeRead);
        dest.writeInt(redirectCount);
        dest.writeByte(keepAlive ? (byte) 1 : (byte) 0);
        dest.writeByte(fromCache ? (byte) 1 : (byte) 0);
        dest.writeByte(hasBody ? (byte) 1 : (byte) 0);
        dest.writeString(extraA);
        dest.writeString(extraB);
        dest.writeString(extraC);
    }

    public HttpResult(Parcel in) {
        // Field initializers run before this body, so values such as the construction timestamp
        // are overwritten by the parceled ones.
        ok = in.readByte() != 0;
        statusCode = in.readInt();
        responseCode = in.readInt();
        contentEncoding = in.readString();
        connectType = in.readInt();
        body = in.createByteArray();
        requestTime = in.readLong();
        startTime = in.readLong();
        totalTime = in.readLong();
        endTime = in.readLong();
        errorCode = in.readInt();
        errorDescribe = in.readString();
        errorInfo = in.readString();
        exception = in.readString();
        targetIP = in.readString();
        serverIP = in.readString();
        proxy = in.readString();
        proxyType = in.readString();
        url = in.readString();
        redirectUrl = in.readString();
        timeConnect = in.readLong();
        timeRead = in.readLong();
        redirectCount = in.readInt();
        keepAlive = in.readByte() != 0;
        fromCache = in.readByte() != 0;
        hasBody = in.readByte() != 0;
        extraA = in.readString();
        extraB = in.readString();
        extraC = in.readString();
    }

    /**
     * Required by Parcelable to rebuild instances; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<HttpResult> CREATOR = new Creator<HttpResult>() {
        @Override
        public HttpResult createFromParcel(Parcel in) {
            return new HttpResult(in);
        }

        @Override
        public HttpResult[] newArray(int size) {
            return new HttpResult[size];
        }
    };
}
