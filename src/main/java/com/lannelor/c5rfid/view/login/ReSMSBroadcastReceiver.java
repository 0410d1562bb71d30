/*
 * Listens for incoming SMS broadcasts, pulls a six-digit code out of each message body and hands
 * it to the registered MessageListener, then aborts the ordered broadcast. onReceive calls the
 * listener without a null check, so setOnReceivedMessageListener must be called before an SMS
 * arrives.
 */
package com.lannelor.c5rfid.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.lannelor.c5rfid.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ReSMSBroadcastReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private MessageListener mMessageListener;

    public ReSMSBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // 获取intent里面额外的信息
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            // Each PDU is parsed and matched on its own, so the listener can be called once per
            // matching part.
            for (Object pdu : pdus) {
                byte[] data = (byte[]) pdu;
                SmsMessage sms = SmsMessage.createFromPdu(data);
                // 获取短信内容
                String body = sms.getDisplayMessageBody();

                // Matches exactly six digits between the full-width colon after the code label and
                // a full-width period; for a body containing "验证码：123456。" group 1 is "123456".
                Pattern p = Pattern.compile("验证码：([0-9]{6})。");
                Matcher m = p.matcher(body);
                String pwd_code = "";
                if (m.find()) {
                    pwd_code = m.group(1);
                }
                // The regex already guarantees six digits, so both checks pass whenever find
                // succeeded.
                if (!StringUtils.isEmpty(pwd_code) && StringUtils.isValidInt(pwd_code)) {
                    getmMessageListener().onReceived(pwd_code);
                    //SMS广播已处理，并且终止
                    abortBroadcast();

                }

            }
        }


    }

    public interface MessageListener {
        void onReceived(String message);
    }

    /**
     * 设置接收验证码的监听
     */
    public void setOnReceivedMessageListener(MessageListener listener) {
        setmMessageListener(listener);
    }

    public MessageListener getmMessageListener() {
        return mMessageListener;
    }

    public void setmMessageListener(MessageListener mMessageListener) {
        this.mMessageListener = mMessageListener;
    }


}
