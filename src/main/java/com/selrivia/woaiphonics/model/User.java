/*
 * Describes a user as parsed from the data of a login or user-info answer: an openId, a member id,
 * a member status and the remaining membership time. The library base class asks isCorrect to tell
 * whether the object is a real user.
 */
package com.selrivia.woaiphonics.model;

import zuo.biao.library.base.BaseModel;

/**
 * 用户，由 users/login 与 users/info 返回的 data 解析而来
 */
public class User extends BaseModel {

    private String openId;
    private String memberId;
    /**
     * Compared as text; the status is not turned into an enum or boolean here.
     */
    private String memberStatus; // "VALID" / "INVALID"
    private boolean lifeMember;
    /**
     * Days and hours are separate ints that both read 0 until set.
     */
    private int memberDays;
    private int memberHours;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getMemberId() { return memberId; }
    public void setMemberId(String memberId) { this.memberId = memberId; }
    public String getMemberStatus() { return memberStatus; }
    public void setMemberStatus(String memberStatus) { this.memberStatus = memberStatus; }
    public boolean isLifeMember() { return lifeMember; }
    public void setLifeMember(boolean lifeMember) { this.lifeMember = lifeMember; }
    public int getMemberDays() { return memberDays; }
    public void setMemberDays(int memberDays) { this.memberDays = memberDays; }
    public int getMemberHours() { return memberHours; }
    public void setMemberHours(int memberHours) { this.memberHours = memberHours; }

    /** 有 openId 才是登录得到的用户 */
    @Override
    public boolean isCorrect() {
        // A null openId gives false and so does "". Any non-empty value, such as "o1", gives true;
        // the other fields are not checked.
        return openId != null && openId.length() > 0;
    }
}
