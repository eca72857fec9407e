package androidx.media;

/** A browse result that keeps what the service sends (Result's constructor and hook are package-private). */
public class SentResult<T> extends MediaBrowserServiceCompat.Result<T> {
    public T sent;

    public SentResult() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        sent = result;
    }
}
