/*
 * One membership plan, as filled from one entry of the plan list: an id, a title, a list price and
 * a discount price. It also carries a remaining discount time in milliseconds and a countdown
 * state, which are kept on the device.
 */
package com.selrivia.woaiphonics.model;

import in.xiandan.countdowntimer.TimerState;

/**
 * 会员套餐，由 memberconfig/list 的每一项填入，另带本地倒计时状态
 */
public class UserInfoConfiguration {

    private int id;
    private String title;
    private int price;
    private int discountPrice;
    /**
     * Has a setter but no getter in this class.
     */
    private int canPay;
    private long remainingTime; // 优惠剩余毫秒
    /**
     * The countdown library's state type, held next to remainingTime so each plan keeps its own
     * countdown.
     */
    private TimerState state;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(int discountPrice) { this.discountPrice = discountPrice; }
    public void setCanPay(int canPay) { this.canPay = canPay; }
    public long getRemainingTime() { return remainingTime; }
    public void setRemainingTime(long remainingTime) { this.remainingTime = remainingTime; }
    public TimerState getState() { return state; }
    public void setState(TimerState state) { this.state = state; }
}
