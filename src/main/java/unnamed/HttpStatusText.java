/*
 * Maps an integer HTTP status code to a reason phrase for display. getReasonPhrase has cases for
 * the 4xx and 5xx codes that have constants, plus 599, which maps to a Chinese timeout text. Any
 * other code, including every 1xx, 2xx and 3xx code, returns the fixed Chinese default.
 */
package unnamed;

public class HttpStatusText {

    /**
     * Client error phrases for 400 to 411; the trailing comment on each constant gives the status
     * code that its switch case uses.
     */
    private static final String STATUS_BAD_REQUEST = "Bad Request";                                                 //400
    private static final String STATUS_UNAUTHORIZED = "Unauthorized";                                                 //401
    private static final String STATUS_PAYMENT_REQUIRED = "Payment Required";                                               //402

    private static final String STATUS_FORBIDDEN = "Forbidden";                                                       //403
    private static final String STATUS_NOT_FOUND = "Not Found";                                                       //404
    private static final String STATUS_METHOD_NOT_ALLOWED = "Method Not Allowed";                                              //405
    private static final String STATUS_NOT_ACCEPTABLE = "Not Acceptable";                                                 //406
    private static final String STATUS_PROXY_AUTHENTICATION_REQUIRED = "Proxy Authentication Required";                               //407
    private static final String STATUS_REQUEST_TIMEOUT = "Request Timeout";                                                 //408
    private static final String STATUS_CONFLICT = "Conflict";                                                        //409
    private static final String STATUS_GONE = "Gone";                                                          //410
    private static final String STATUS_LENGTH_REQUIRED = "Length Required";                                               //411

    /**
     * Client error phrases for 412 to 418; 418, the well-known teapot status, is mapped like any
     * other code.
     */
    private static final String STATUS_PRECONDITION_FAILED = "Precondition Failed";                                             //412
    private static final String STATUS_PAYLOAD_TOO_LARGE = "Payload Too Large";                                               //413
    private static final String STATUS_REQUEST_URI_TOO_LONG = "Request-URI Too Long";                                             //414
    private static final String STATUS_UNSUPPORTED_MEDIA_TYPE = "Unsupported Media Type";                                           //415
    private static final String STATUS_REQUESTED_RANGE_NOT_SATISFIABLE = "Requested Range Not Satisfiable";                             //416
    private static final String STATUS_EXPECTATION_FAILED = "Expectation Failed";       //417
    private static final String STATUS_IM_A_TEAPOT = "I'm a teapot";                      //418

    /**
     * 421 to 424 are consecutive; 419, 420 and 425 have no constant, so getReasonPhrase(420)
     * returns the default text.
     */
    private static final String STATUS_MISDIRECTED_REQUEST = "Misdirected Request";                                              //421
    private static final String STATUS_UNPROCESSABLE_ENTITY = "Unprocessable Entity";                                               //422
    private static final String STATUS_LOCKED = "Locked";                                                          //423
    private static final String STATUS_FAILED_DEPENDENCY = "Failed Dependency";                                                //424

    /**
     * 426 has a constant and 427 does not, so 427 falls to the default.
     */
    private static final String STATUS_UPGRADE_REQUIRED = "Upgrade Required";                                                //426

    /**
     * 428 and 429; 430 has no constant or case.
     */
    private static final String STATUS_PRECONDITION_REQUIRED = "Precondition Required";                                              //428
    private static final String STATUS_TOO_MANY_REQUESTS = "Too Many Requests";                                                 //429

    /**
     * 431 only; codes 432 to 443 return the default.
     */
    private static final String STATUS_REQUEST_HEADER_FIELDS_TOO_LARGE = "Request Header Fields Too Large";               //431

    /**
     * 444 has its own case, so getReasonPhrase(444) returns this phrase, not the default.
     */
    private static final String STATUS_CONNECTION_CLOSED_WITHOUT_RESPONSE = "Connection Closed Without Response";               //444

    /**
     * 451 maps to its phrase; 445 to 450 have no case.
     */
    private static final String STATUS_UNAVAILABLE_FOR_LEGAL_REASONS = "Unavailable For Legal Reasons";                               //451

    /**
     * 499 is the highest client-error code with a case; 452 to 498 return the default.
     */
    private static final String STATUS_CLIENT_CLOSED_REQUEST = "Client Closed Request";                                            //499


    /*SERVER ERROR*/
    private static final String STATUS_INTERNAL_SERVER_ERROR = "Internal Server Error";                                             //500

    /**
     * Server error phrases 501 to 508 each map to their own case, as the 500 constant just above
     * does.
     */
    private static final String STATUS_NOT_IMPLEMENTED = "Not Implemented";                                                   //501
    private static final String STATUS_BAD_GATEWAY = "Bad Gateway";                                                       //502
    private static final String STATUS_SERVICE_UNAVAILABLE = "Service Unavailable";                                               //503
    private static final String STATUS_GATEWAY_TIMEOUT = "Gateway Timeout";                                                   //504
    private static final String STATUS_HTTP_VERSION_NOT_SUPPORTED = "HTTP Version Not Supported";                                      //505
    private static final String STATUS_VARIANT_ALSO_NEGOTIATES = "Variant Also Negotiates";                                             //506
    private static final String STATUS_INSUFFICIENT_STORAGE = "Insufficient Storage";                                               //507
    private static final String STATUS_LOOP_DETECTED = "Loop Detected";                                                      //508

    /**
     * 510 and 511; 509 has no constant, so getReasonPhrase(509) returns the default.
     */
    private static final String STATUS_NOT_EXTENDED = "Not Extended";                                                       //510
    private static final String STATUS_NETWORK_AUTHENTICATION_REQUIRED = "Network Authentication Required";                             //511
    /**
     * The only non-English constant: a 599 result is shown in Chinese while 408 returns the
     * English phrase.
     */
    private static final String STATUS_REQUEST_TIMEOUT_CN = "请求超时";                                                         //599

    /**
     * Informational phrases 100 to 102 have no switch case, so getReasonPhrase(100) returns the
     * default, not this constant.
     */
    private static final String STATUS_CONTINUE = "Continue";                             //100
    private static final String STATUS_SWITCHING_PROTOCOLS = "Switching Protocols";                                               //101
    private static final String STATUS_PROCESSING = "Processing";                                                        //102

    /**
     * Success phrases 200 to 208 also have no case: getReasonPhrase(200) returns the default text,
     * not OK.
     */
    private static final String STATUS_OK = "OK";                                                                  //200
    private static final String STATUS_CREATED = "Created";                                                             //201
    private static final String STATUS_ACCEPTED = "Accepted";                                                            //202
    private static final String STATUS_NON_AUTHORITATIVE_INFORMATION = "Non-authoritative Information";                                  //203
    private static final String STATUS_NO_CONTENT = "No Content";                                                          //204
    private static final String STATUS_RESET_CONTENT = "Reset Content";                                                       //205
    private static final String STATUS_PARTIAL_CONTENT = "Partial Content";                                                     //206
    private static final String STATUS_MULTI_STATUS = "Multi-Status";                                                          //207
    private static final String STATUS_ALREADY_REPORTED = "Already Reported";                                                      //208

    /**
     * 226 is the only success code above 208 with a constant, and it has no case either.
     */
    private static final String STATUS_IM_USED = "IM Used";                                                               //226

    /**
     * Redirection phrases 300 to 304; none of them has a case in the switch.
     */
    private static final String STATUS_MULTIPLE_CHOICES = "Multiple Choices";                                                     //300
    private static final String STATUS_MOVED_PERMANENTLY = "Moved Permanently";                                                      //301
    private static final String STATUS_FOUND = "Found";                                                               //302
    private static final String STATUS_SEE_OTHER = "See Other";                                                         //303
    private static final String STATUS_NOT_MODIFIED = "Not Modified";                                                      //304

    /**
     * 305 has a constant; 306 has none.
     */
    private static final String STATUS_USE_PROXY = "Use Proxy";                                                          //305

    /**
     * 307 and 308 are the last constants; like every code below 400, they have no case.
     */
    private static final String STATUS_TEMPORARY_REDIRECT = "Temporary Redirect";                                                 //307
    private static final String STATUS_PERMANENT_REDIRECT = "Permanent Redirect";                                                 //308

    /**
     * Starts from the default text and replaces it only when a case matches, so unmatched codes,
     * negative codes and 0 all return the default.
     */
    public static String getReasonPhrase(int error) {
        String reasonPhrase = "网络异常";
        switch (error) {
            // Example: getReasonPhrase(400) matches here and returns Bad Request.
            case 400:
                reasonPhrase = STATUS_BAD_REQUEST;
                // Each break ends the switch. Without this one, 400 would fall into the next case
                // and return Unauthorized.
                break;
            case 401:
                reasonPhrase = STATUS_UNAUTHORIZED;
                break;
            case 402:
                reasonPhrase = STATUS_PAYMENT_REQUIRED;
                break;
            case 403:
                reasonPhrase = STATUS_FORBIDDEN;
                break;
            case 404:
                reasonPhrase = STATUS_NOT_FOUND;
                break;
            case 405:
                reasonPhrase = STATUS_METHOD_NOT_ALLOWED;
                break;
            case 406:
                reasonPhrase = STATUS_NOT_ACCEPTABLE;
                break;
            case 407:
                reasonPhrase = STATUS_PROXY_AUTHENTICATION_REQUIRED;
                break;
            // 408 returns the English Request Timeout, while 599 further down returns the Chinese
            // timeout text.
            case 408:
                reasonPhrase = STATUS_REQUEST_TIMEOUT;
                break;
            case 409:
                reasonPhrase = STATUS_CONFLICT;
                break;
            case 410:
                reasonPhrase = STATUS_GONE;
                break;
            case 411:
                reasonPhrase = STATUS_LENGTH_REQUIRED;
                break;
            case 412:
                reasonPhrase = STATUS_PRECONDITION_FAILED;
                break;
            case 413:
                reasonPhrase = STATUS_PAYLOAD_TOO_LARGE;
                break;
            case 414:
                reasonPhrase = STATUS_REQUEST_URI_TOO_LONG;
                break;
            case 415:
                reasonPhrase = STATUS_UNSUPPORTED_MEDIA_TYPE;
                break;
            case 416:
                reasonPhrase = STATUS_REQUESTED_RANGE_NOT_SATISFIABLE;
                break;
            case 417:
                reasonPhrase = STATUS_EXPECTATION_FAILED;
                break;
            case 418:
                reasonPhrase = STATUS_IM_A_TEAPOT;
                break;
            case 421:
                reasonPhrase = STATUS_MISDIRECTED_REQUEST;
                break;
            case 422:
                reasonPhrase = STATUS_UNPROCESSABLE_ENTITY;
                break;
            case 423:
                reasonPhrase = STATUS_LOCKED;
                break;
            case 424:
                reasonPhrase = STATUS_FAILED_DEPENDENCY;
                break;
            case 426:
                reasonPhrase = STATUS_UPGRADE_REQUIRED;
                break;
            case 428:
                reasonPhrase = STATUS_PRECONDITION_REQUIRED;
                break;
            case 429:
                reasonPhrase = STATUS_TOO_MANY_REQUESTS;
                break;
            case 431:
                reasonPhrase = STATUS_REQUEST_HEADER_FIELDS_TOO_LARGE;
                break;
            case 444:
                reasonPhrase = STATUS_CONNECTION_CLOSED_WITHOUT_RESPONSE;
                break;
            case 451:
                reasonPhrase = STATUS_UNAVAILABLE_FOR_LEGAL_REASONS;
                break;
            // 499 is the last client-error case; the server-error cases start at 500.
            case 499:
                reasonPhrase = STATUS_CLIENT_CLOSED_REQUEST;
                break;
            case 500:
                reasonPhrase = STATUS_INTERNAL_SERVER_ERROR;
                break;
            case 501:
                reasonPhrase = STATUS_NOT_IMPLEMENTED;
                break;
            case 502:
                reasonPhrase = STATUS_BAD_GATEWAY;
                break;
            case 503:
                reasonPhrase = STATUS_SERVICE_UNAVAILABLE;
                break;
            case 504:
                reasonPhrase = STATUS_GATEWAY_TIMEOUT;
                break;
            case 505:
                reasonPhrase = STATUS_HTTP_VERSION_NOT_SUPPORTED;
                break;
            case 506:
                reasonPhrase = STATUS_VARIANT_ALSO_NEGOTIATES;
                break;
            case 507:
                reasonPhrase = STATUS_INSUFFICIENT_STORAGE;
                break;
            case 508:
                reasonPhrase = STATUS_LOOP_DETECTED;
                break;
            case 510:
                reasonPhrase = STATUS_NOT_EXTENDED;
                break;
            case 511:
                reasonPhrase = STATUS_NETWORK_AUTHENTICATION_REQUIRED;
                break;
            // 599 is the last case; any code above 511 other than 599 returns the default.
            case 599:
                reasonPhrase = STATUS_REQUEST_TIMEOUT_CN;
                break;
        }
        // Never null: the result is either one of the constants or the default.
        return reasonPhrase;
    }
}
