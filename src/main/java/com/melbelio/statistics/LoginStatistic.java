/*
 * Builds login data through Builder; sendLoginStatistic turns null or empty values into "", masks
 * the phone, then reports both with TCAgent.onLogin.
 */
package com.melbelio.statistics;

import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

public class LoginStatistic extends AbstractStatistic {

  private String guid;
  private String phone;

  public LoginStatistic(Builder builder){
    guid = builder.guid;
    phone = builder.phone;
  }

  public void sendLoginStatistic(){
    if (TextUtils.isEmpty(guid)){
      guid = "";
    }
    // Any run of 11 digits is masked, e.g. 13812345678 becomes 138****5678; numbers shorter than
    // 11 digits pass through unchanged.
    if (TextUtils.isEmpty(phone)){
      phone = "";
    }else {
      // mask the middle four digits of the phone number
      phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
    TCAgent.onLogin(guid, TDAccount.AccountType.TYPE1, phone);
  }

  public static class Builder{
    private String guid;
    private String phone;

    public Builder setGuid(String guid){
      this.guid = guid;
      return this;
    }

    public Builder setPhone(String phone){
      this.phone = phone;
      return this;
    }

    public LoginStatistic build(){
      return new LoginStatistic(this);
    }
  }
}
