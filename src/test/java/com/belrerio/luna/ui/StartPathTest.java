package com.belrerio.luna.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;

import org.junit.Test;

public class StartPathTest extends AppTestBase {

    @Test
    public void newUserAgreesAndReachesTheMainScreenWithAKey() {
        MainActivity main = startApp();
        assertFalse(main.isFinishing());
        assertEquals(10, App.AESKey.length());
        assertFalse(signIn("13800000001").getAccess_token().isEmpty());
    }
}
