/*
 * Serializable record of the logged-in user, mapped by xUtils annotations to the userinfo table.
 * It arrives in a Bundle with the login reply, and the login code sets loginname and type before
 * storing it. Only fields annotated with @Column are stored.
 */
package com.eldero.android.product.base.user.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 本地保存的登录用户。type：0 普通账号，1 手机/政务账号，2 QQ，3 新浪微博，4 腾讯微博，5 微信
 */
@Table(name = "userinfo")
public class UserInfoEntity implements Serializable {

    /**
     * Generated by the database through autoGen; the shown callers never set it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * A string code set by the login screens from accountType(): "0" from the account login, "1"
     * from the phone login.
     */
    @Column(name = "type")
    private String type;
    /**
     * The name the user typed. The login screens overwrite whatever the server sent after the
     * reply arrives.
     */
    @Column(name = "loginname")
    private String loginname;
    @Column(name = "name")
    private String name;
    @Column(name = "headship")
    private String headship;
    @Column(name = "fax")
    private String fax;
    @Column(name = "phone")
    private String phone;
    @Column(name = "email")
    private String email;
    @Column(name = "code")
    private String code;
    @Column(name = "qq")
    private String qq;
    @Column(name = "mobile")
    private String mobile;
    /**
     * An int column that is separate from the string type field above.
     */
    @Column(name = "usertype")
    private int usertype;
    /** 只随修改密码请求发送，不保存 */
    private transient String password;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getLoginname() { return loginname; }
    public void setLoginname(String loginname) { this.loginname = loginname; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHeadship() { return headship; }
    public void setHeadship(String headship) { this.headship = headship; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public int getUsertype() { return usertype; }
    public void setUsertype(int usertype) { this.usertype = usertype; }
    /**
     * Because the field is transient, Java serialization skips it, so the value does not survive a
     * serialized round trip.
     */
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
