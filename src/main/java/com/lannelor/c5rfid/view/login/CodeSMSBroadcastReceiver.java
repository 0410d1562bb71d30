/*
 * Watches incoming SMS broadcasts for a six-digit verification code and hands any code it finds to
 * a listener. onReceive turns each PDU into an SmsMessage and matches its body against a fixed
 * pattern. On a match it calls the listener and aborts the broadcast. The listener is supplied
 * through setOnReceivedMessageListener, which delegates to setmMessageListener.
 */
package com.lannelor.c5rfid.view.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.lannelor.c5rfid.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CodeSMSBroadcastReceiver extends BroadcastReceiver {

    private MessageListener mMessageListener;

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public CodeSMSBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored.
        if (!intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            return;
        }

        // 收到短信广播
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        // Each PDU is parsed and matched on its own, so the listener can be called once per
        // matching PDU.
        for (Object pdu : pdus) {
            byte[] pdu1 = (byte[]) pdu;
            SmsMessage sms = SmsMessage.createFromPdu(pdu1);
            String smsBody = sms.getDisplayMessageBody();
            // Captures exactly six digits placed between the label and the full-width period. A
            // body without that phrase leaves numberStr empty and is skipped.
            Pattern p = Pattern.compile("验证码：([0-9]{6})。");
            Matcher m = p.matcher(smsBody);
            String numberStr = "";
            if (m.find()) {
                numberStr = m.group(1);
            }

            if (!StringUtils.isEmpty(numberStr) && StringUtils.isValidInt(numberStr)) {
                // Relies on a listener having been set before a matching SMS arrives.
                getmMessageListener().onReceived(numberStr);
                // SMS_RECEIVED is an ordered broadcast, so aborting it keeps lower-priority
                // receivers from getting the message.
                abortBroadcast();   // 终止广播
            }

        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.setmMessageListener(messageListener);
    }

    public interface MessageListener {
        public void onReceived(String message);
    }

    public MessageListener getmMessageListener() {
        return mMessageListener;
    }

    public void setmMessageListener(MessageListener mMessageListener) {
        this.mMessageListener = mMessageListener;
    }


}
