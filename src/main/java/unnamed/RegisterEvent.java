package unnamed;

/**
 * Posted on the event bus when a registration ends: its status ("success" or otherwise) and the
 * JSON data of the new account (account, password, gender).
 */
public class RegisterEvent {
    private final String status;
    private final String data;

    public RegisterEvent(String status, String data) {
        this.status = status;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
