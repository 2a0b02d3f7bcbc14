/*
 * Every HttpClient.execute overload goes through here, and each call is measured by a fresh
 * NetRecord whose clock starts when it is built. Before sending, attachRequest copies the target
 * URL into the record and swaps any request body for a WrappedRequestEntity tied to that record.
 * Overloads that return an HttpResponse pass it through attachResponse, which stores the status
 * code and then either reports at once or hands the record to a WrappedResponseEntity. Overloads
 * that take a ResponseHandler give the record to ResponseHandlers.wrap instead.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * 网络流量监控
 *
 */
public class HttpMonitor {
	
	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest)
			throws IOException {
		// The record is built before the request goes out, so its start time covers the whole
		// exchange, including the body upload.
		NetRecord record = new NetRecord();
		HttpResponse httpResponse = httpClient.execute(attachRequest(httpUriRequest, record));
		return attachResponse(httpResponse, record);
	}

	public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost,
			HttpRequest httpRequest, HttpContext httpContext) throws IOException {
		NetRecord record = new NetRecord();
		HttpResponse response = httpClient.execute(httpHost, attachRequest(httpHost, httpRequest, record), httpContext);
		return attachResponse(response, record);
	}

	public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest,
			ResponseHandler<? extends T> responseHandler, HttpContext httpContext)
			throws IOException {
		NetRecord record = new NetRecord();
		// There is no attachResponse here: the record goes only to the wrapped handler, so status
		// and size are not set in this class.
		T t = httpClient.execute(httpHost, attachRequest(httpHost, httpRequest, record),
				ResponseHandlers.wrap(responseHandler, record), httpContext);
		return t;
	}

	public static <T> T execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		NetRecord record = new NetRecord();
		T t = httpClient.execute(httpHost, attachRequest(httpHost, httpRequest, record),
				ResponseHandlers.wrap(responseHandler, record));
		return t;
	}

	public static HttpResponse execute(HttpClient httpClient, HttpHost httpHost, HttpRequest httpRequest)
			throws IOException {
		NetRecord record = new NetRecord();
		HttpResponse response = httpClient.execute(httpHost, attachRequest(httpHost, httpRequest, record));
		return attachResponse(response, record);
	}

	public static HttpResponse execute(HttpClient httpClient, HttpUriRequest httpUriRequest,
			HttpContext httpContext) throws IOException {
		NetRecord record = new NetRecord();
		HttpResponse response = httpClient.execute(attachRequest(httpUriRequest, record), httpContext);
		return attachResponse(response, record);
	}

	public static <T> T execute(HttpClient httpClient, HttpUriRequest httpUriRequest,
			ResponseHandler<? extends T> responseHandler, HttpContext httpContext)
			throws IOException {
		NetRecord record = new NetRecord();
		T t = httpClient.execute(attachRequest(httpUriRequest, record),
				ResponseHandlers.wrap(responseHandler, record), httpContext);
		return t;
	}

	public static <T> T execute(HttpClient httpClient, HttpUriRequest httpUriRequest,
			ResponseHandler<? extends T> responseHandler) throws IOException {
		NetRecord record = new NetRecord();
		T t = httpClient.execute(attachRequest(httpUriRequest, record),
				ResponseHandlers.wrap(responseHandler, record));
		return t;
	}
	
	private static HttpUriRequest attachRequest(HttpUriRequest httpUriRequest,
			NetRecord record) {
		record.setUrl(httpUriRequest.getURI().toString());
		// Only requests that can carry a body are checked; with a null entity nothing is wrapped
		// and only the URL is recorded from the request.
		if (httpUriRequest instanceof HttpEntityEnclosingRequest) {
			HttpEntityEnclosingRequest request = (HttpEntityEnclosingRequest)httpUriRequest;
			if (request.getEntity() != null) {
				request.setEntity(new WrappedRequestEntity(request.getEntity(), record));
			}
			return (HttpUriRequest) request;
		} else {
			return httpUriRequest;
		}
	}

	private static HttpRequest attachRequest(HttpHost httpHost,
			HttpRequest httpRequest, NetRecord record) {
		RequestLine requestLine = httpRequest.getRequestLine();
		if (requestLine != null) {
			String uri = requestLine.getUri();
			// is becomes true only when "://" appears in the first 10 characters, which marks the
			// uri as absolute; a uri shorter than 10 characters is always treated as relative.
			boolean is = false;
			if (uri != null && uri.length() >= 10) {
				is = uri.substring(0, 10).indexOf("://") >= 0;
			}
			if (!is && uri != null && httpHost != null) {
				String hostUri = httpHost.toURI().toString();
				// A slash is inserted only when neither side has one: a host URI H with no
				// trailing slash and uri "a/b" gives H + "/a/b", while uri "/a/b" is appended as
				// is. A relative uri with a null host leaves the URL unset.
				record.setUrl(hostUri + (!hostUri.endsWith("/") && !uri.startsWith("/") ? "/" : "") + uri);
			} else if (is) {
				record.setUrl(uri);
			}
		}
		if (httpRequest instanceof HttpEntityEnclosingRequest) {
			HttpEntityEnclosingRequest request = (HttpEntityEnclosingRequest)httpRequest;
			if (request.getEntity() != null) {
				request.setEntity(new WrappedRequestEntity(request.getEntity(), record));
			}
			return request;
		} else {
			return httpRequest;
		}
	}

	private static HttpResponse attachResponse(HttpResponse httpResponse, NetRecord record) {
		record.setStatusCode(httpResponse.getStatusLine().getStatusCode());
		
		Header[] headers = httpResponse.getHeaders("Content-Length");
		// A Content-Length header gives the size without reading the body, so the record is
		// reported right away; if the first value is not a number, the exception is swallowed and
		// no report is made here.
		if (headers != null && headers.length > 0) {
			try {
				record.setReceiveBytes(Long.parseLong(headers[0].getValue()));
				record.report();
			} catch (NumberFormatException e) {
			}
		} else if (httpResponse.getEntity() != null) {
			// With no header but a body, the size is unknown until the body is read, so the entity
			// is wrapped with the record and no report is made here.
			httpResponse.setEntity(new WrappedResponseEntity(httpResponse.getEntity(), record));
		} else {
			// No header and no body counts as zero bytes received, and the record is reported
			// immediately.
			record.setReceiveBytes(0);
			record.report();
		}
		return httpResponse;
	}
}
