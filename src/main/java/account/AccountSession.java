/*
 * Carries the identity and tokens of a signed-in account: userId, serviceToken and securityToken
 * are fixed at construction, while passToken and ticket can be replaced later through their
 * setters or public fields.
 */
package account;

public class AccountSession {
    public final String serviceToken;
    public final String securityToken;
    public final String userId;
    public String passToken;
    public String ticket;


    /**
     * Takes userId first, unlike the field order, then serviceToken, securityToken, passToken and
     * ticket.
     */
    public AccountSession(String userId, String serviceToken, String securityToken, String passToken, String ticket) {
        this.userId = userId;
        this.serviceToken = serviceToken;
        this.securityToken = securityToken;
        this.passToken = passToken;
        this.ticket = ticket;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public String getTicket() {
        return ticket;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getPassToken() {
        return passToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setPassToken(String passToken) {
        this.passToken = passToken;
    }
}
