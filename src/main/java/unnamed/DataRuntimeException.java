/*
 * Unchecked exception carrying a status code and an arbitrary data object alongside its message;
 * unlike ApiException, its code and data stay mutable through setters after construction.
 */
package unnamed;

public class DataRuntimeException extends RuntimeException {
    /**
     * Package-private, so same-package code can also read or replace these directly.
     */
    Object data;
    int code;

    public DataRuntimeException(String detailMessage,Object data,int code) {
        super(detailMessage);
        this.data = data;
        this.code = code;
    }

    public DataRuntimeException(String detailMessage, Object data,int code, Throwable throwable) {
        super(detailMessage, throwable);
        this.data = data;
        this.code = code;
    }

    public Object getData(){
        return data;
    }
    public void setData(Object d){
        data = d;

    }

    public int getCode(){
        return code;
    }

    public void setCode(int c){
        code = c;
    }
}
