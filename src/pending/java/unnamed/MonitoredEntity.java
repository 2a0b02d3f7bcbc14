/*
 * Wraps an HttpEntity and forwards its metadata and consumption calls to the wrapped entity.
 * Content is handed out through a WrappedInputStream that has this object set as its ByteCounter.
 * The counter callbacks do nothing here, and the protected wrapped and record fields are open to
 * subclasses.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class MonitoredEntity implements ByteCounter, HttpEntity {

	/**
	 * Every delegated call goes to this entity, so it must be non-null.
	 */
	protected final HttpEntity wrapped;
	protected NetRecord record;
	
	public MonitoredEntity(HttpEntity wrapped, NetRecord record) {
        this.wrapped = wrapped;
        this.record = record;
    }
	
    @Override
    public boolean isRepeatable() {
        return wrapped.isRepeatable();
    }
    
    @Override
    public boolean isChunked() {
        return wrapped.isChunked();
    }
    
    @Override
    public long getContentLength() {
        return wrapped.getContentLength();
    }
    
    @Override
    public Header getContentType() {
        return wrapped.getContentType();
    }
    
    @Override
    public Header getContentEncoding() {
        return wrapped.getContentEncoding();
    }
    
    @Override
    public InputStream getContent() throws IOException, IllegalStateException {
    	try {
    		// A new wrapper is made on each call, so each returned stream is counted on its own.
    		WrappedInputStream is = new WrappedInputStream(wrapped.getContent());
    		is.setCounter(this);
    		return is;
		} catch (IOException e) {
			throw e;
		} catch (IllegalStateException e) {
			throw e;
		}
    }
    
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
    }
    
    @Override
    public boolean isStreaming() {
        return wrapped.isStreaming();
    }
    
    @Override
    public void consumeContent() throws IOException {
        try {
			wrapped.consumeContent();
		} catch (IOException e) {
			throw e;
		}
    }

	@Override
	public void onSentBytes(long size) {
	}

	@Override
	public void onReceivedBytes(long size) {
	}

	@Override
	public void onStartTime(long time) {
	}

	@Override
	public void onEndTime(long time) {
		
	}
	
}
