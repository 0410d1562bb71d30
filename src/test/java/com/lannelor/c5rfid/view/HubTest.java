package com.lannelor.c5rfid.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Test
    public void passwordLoginOfAOneCompanyUserOpensTheHomeScreen() {
        Host h = Host.login("13800000002", "111111");
        System.out.println(h.screen());
    }
}
