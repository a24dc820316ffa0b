/*
 * Plain holder for payment fields passed from the game page: product name, amount, extra info,
 * gid, role, sid and username, all strings. gid, role and username can only be set here, while
 * product name, amount, extra info and sid also have getters.
 */
package rendavik.cs.com.rendavik.app;

/**
 * 游戏页面传入的支付参数
 */
public class CSPayParams {
    private String productName;
    private String amount;
    private String extraInfo;
    private String gid;
    private String role;
    private String sid;
    private String username;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
