package com.pririren.yunyue;

import android.content.Intent;

import com.pririren.yunyue.ui.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTest {

    @Test
    public void launcherWithNoUserEndsOnLogin() throws Exception {
        Intent next = nextStarted(open(launcher()));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = open(next);
        assertNotNull(login.findViewById(R.id.username));
        assertNotNull(login.findViewById(R.id.password));
    }
}
