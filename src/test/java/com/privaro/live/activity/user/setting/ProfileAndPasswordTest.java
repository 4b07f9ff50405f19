/*
 * Exercises profile editing and password change against the backend. The profile test writes a
 * full profile through the API, edits one field on screen and hands the edit screen's result back
 * to the profile screen by hand. The password test checks the new password by calling the login
 * action directly.
 */
package com.privaro.live.activity.user.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privaro.live.R;
import com.privaro.live.activity.user.GetUserInfoActivity;
import com.privaro.live.activity.user.UserScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndPasswordTest extends UserScreenTest {

    @Test
    public void profileEditShowsInTheNextRead() {
        logIn("1", "zhang", "0", "0");
        // Fills every profile field on the backend, so the later read has known values for fields
        // the edit screen leaves alone.
        server.call("/api/user.php", Map.of("do", "base_update", "userid", "1", "cname", "张三", "sex", "女",
                "nickname", "小张", "mobile", "13800000001", "address", "迎泽大街1号"));
        GetUserInfoActivity info = Robolectric.buildActivity(GetUserInfoActivity.class,
                new Intent().putExtra("userid", "1")).setup().get();
        TextView nickname = info.findViewById(R.id.text_nickname);
        waitUntil(() -> "小张".contentEquals(nickname.getText()));

        info.findViewById(R.id.button_update).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        UserInfoUpdateActivity update = Robolectric.buildActivity(UserInfoUpdateActivity.class, edit).setup().get();
        ((EditText) update.findViewById(R.id.user_nickname)).setText("张老三");
        update.findViewById(R.id.btn_sure).performClick();
        waitUntil(update::isFinishing);

        // Robolectric does not pass results between built activities, so the edit Intent's result,
        // code 101, is delivered to the profile screen here; the profile then shows the new
        // nickname.
        shadowOf(info).receiveResult(edit, 101, null);
        waitUntil(() -> "张老三".contentEquals(nickname.getText()));
        // a gender left untouched keeps its stored value
        assertEquals("女", server.call("/api/user.php", Map.of("do", "base", "userid", "1")).get("sex").getAsString());
    }

    @Test
    public void changedPasswordLogsIn() {
        logIn("2", "shop1", "1", "1");
        // The code extra is an int here, unlike the string extras used elsewhere.
        UserPwdUpdateAndFindActivity pwd = Robolectric.buildActivity(UserPwdUpdateAndFindActivity.class,
                new Intent().putExtra("userid", "2").putExtra("shopid", "1").putExtra("code", 2)).setup().get();
        ((EditText) pwd.findViewById(R.id.input_password)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.input_repassord)).setText("newpass1");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        waitUntil(pwd::isFinishing);

        Map<String, String> login = new HashMap<>();
        login.put("do", "login");
        login.put("user", "shop1");
        login.put("", "newpass1");
        // Status 1 from the login action shows the backend accepted the new password for shop1.
        assertEquals(1, server.call("/api/user.php", login).get("status").getAsInt());
    }
}
