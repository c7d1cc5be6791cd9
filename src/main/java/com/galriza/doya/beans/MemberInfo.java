/*
 * Member profile: identity and contact fields plus vip, remold and adviser states, all kept as
 * strings except the id and the vip_need_baseinfo flag.
 */
package com.galriza.doya.beans;

public class MemberInfo {
    public int member_id;
    public String name;
    public String avatar;
    public String mobile;
    public boolean vip_need_baseinfo;
    public String account_type;
    public String vip_state;
    public String vip_expiry_date;
    public String remold_state;
    public String remold_url;
    public String remold_time;
    public String adviser_url;
    public String adviser_unread;
    public String goods_id;
    public String amount;
}
