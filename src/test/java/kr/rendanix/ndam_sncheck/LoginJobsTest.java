package kr.rendanix.ndam_sncheck;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class LoginJobsTest extends JobBase {
    @Test
    public void logInOpensTheListWithTheCheckersStore() throws Exception {
        Act1_SNList list = login("check1", "1234");
        @SuppressWarnings("unchecked")
        HashMap<String, String> info = (HashMap<String, String>) list.getIntent().getSerializableExtra("LOGIN_INFO");
        assertEquals("9", info.get("iUserLevel"));
        System.out.println(text(list, R.id.a1_userStore) + " / " + text(list, R.id.a1_userName) + " / " + text(list, R.id.a1_userLevel));
    }
}
