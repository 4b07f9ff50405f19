/*
 * Signs a user in, either with a username and password or through a third-party login, and sends
 * the request through UserViewModel.login. On success it stores the user in UserSession, registers
 * a push alias and push tags, saves the remembered credentials, posts a login-status event and
 * finishes with result 1. Two radio groups set loginType, which is sent as "type" and stored in
 * the session, and loginMode, which only switches which input layout is visible. Password login
 * and third-party login both require the agreement switch to be on. The third-party path fills a
 * shared params map, and if the returned account has no phone it asks for one and resends that
 * same map.
 */
package com.privaro.live.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.lifecycle.Observer;

import app.util.AppUtils;
import app.util.PrefsHelper;

import com.pelronia.huihui.view.SwitchView;
import com.privaro.live.R;
import com.privaro.live.activity.user.bean.UserLoginBean;
import com.privaro.live.activity.user.setting.UserPwdUpdateAndFindActivity;
import com.privaro.live.activity.webview.ProtocolWebActivity;
import com.privaro.live.base.ABaseActivity;
import com.privaro.live.bean.CityBean;
import com.privaro.live.bean.EventMessage;
import com.privaro.live.bean.HttpRespondBean;
import com.privaro.live.dViewModel.UserViewModel;
import com.privaro.live.database.dao.impl.ProductDaoImp;
import com.privaro.live.util.DialogHelper;
import com.privaro.live.util.EventBusHelper;
import com.privaro.live.util.ToastUtils;

import push.PushSync;
import push.PushTagCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import session.UserSession;

public class LoginActivity extends ABaseActivity<UserViewModel> implements View.OnClickListener {
    /**
     * 0 after radio_button_user, 1 after radio_button_saler; sent as "type" with password login
     * and stored in the session on success.
     */
    private int loginType = 0;
    /**
     * 0 shows the phone layout and hides register; 1 shows the password layout and register (see
     * updateLoginModeView).
     */
    private int loginMode = 0;
    private SwitchView agreementSwitch;
    private Button registerButton;
    private LinearLayout phoneLayout , passwordLayout;
    private EditText userNameEdit,passwordEdit;
    private ImageView rememberIcon;
    private boolean rememberPassword;
    private String userName,password;
    private PrefsHelper prefs;
    private Map<String,String> params;//传递给后端的登录参数
    /**
     * Created lazily and reused, so the fields set by the third-party login are still present when
     * the phone-bind dialog adds "userphone" and sends the map again.
     */
    private Map<String,String> getLoginParams(){
        if(params==null){
            params =new HashMap<>();
        }
        return params;
    }
    private PushTagCache tagManager;
    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    //推送消息参数：身份类型；微商id；我的城市id；我选择的商家id列表；
    private void saveLoginInfo(UserLoginBean loginBean){
        // Push tags are built from the shop ids in the local product database, the saved city id,
        // the user id and a user-type tag.
        List<String> shops = new ProductDaoImp().getShops(context);
        String cityId =prefs.getString("city", "oldCityId_Id","");

        // A set merges duplicates; for example, a shop id equal to the user id yields one tag, not
        // two.
        Set<String> tags = new HashSet<String>();

        //add user-type tag
        if(loginBean.getIscorp().equals("1")){
            // Corp accounts get type tag "1" and all others get "2"; both branches register the
            // user id as the push alias.
            tags.add("1");
            //推送用别名
            PushSync.sendAlias(context,""+loginBean.getUserid());
        }else{
            tags.add("2");
            //推送用别名
            PushSync.sendAlias(context,""+loginBean.getUserid());
        }

        //add user-id tag
        tags.add(loginBean.getUserid());
        //add city-id tag
        tags.add(cityId);
        //add shopIds-selected tag
        Iterator iterator = shops.iterator();
        while (iterator.hasNext()) {
            tags.add("" + iterator.next());
        }

        // Tags go into the PushTagCache instance first and are then sent through PushSync.
        tagManager.setTags(tags);
        PushSync.sendTags(context,tags);
    }

    //登陆成功执行
    private void onLoginSuccess(UserLoginBean loginBean){
        // Session state is written before the push setup and the event, so listeners of the login
        // event read the new user, flag and type.
        UserSession.getInstance().setUser(loginBean);//记录登陆类型、用户信息到session
        UserSession.getInstance().setLoggedIn(true);
        UserSession.getInstance().setLoginType(loginType);

        saveLoginInfo(loginBean);

        //记住密码
        prefs.putString("USER_NAME_PWD","userName", userName);
        // The username is always saved; the password is kept only when remember is on, and is
        // otherwise overwritten so a previously remembered one is cleared.
        if(rememberPassword){
            prefs.putString("USER_NAME_PWD","passWord", password);
        }else{
            prefs.putString("USER_NAME_PWD","passWord", "");
        }
        prefs.putBoolean("USER_NAME_PWD","isChecked", rememberPassword);

        // The event is posted first; result 1 then tells the caller that login succeeded, and
        // finish closes the screen.
        EventBusHelper.postEvent(EventMessage.getInstance("action_login_status_chage"));
        setResult(1);
        finish();
    }

    private void updateLoginModeView(){
        // Values other than 0 and 1 leave visibility unchanged.
        if(loginMode ==0){//通过验证码登陆
            passwordLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.GONE);
        }else if(loginMode ==1){//通过密码登陆
            passwordLayout.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
        }
    }

    private void  showPhoneBind(){
        // Type 3 input dialog; cancelling only runs the base handler, so the user stays signed out
        // on this screen.
        DialogHelper.showTypedInputDialog(context,"",3, new DialogHelper.DialogCallbackAdapter(){
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onInput(String phone) {
                super.onInput(phone);
                // Adds the entered phone to the shared map, replacing the value set by the
                // third-party login, and retries; if the reply again has no phone, this dialog
                // opens again.
                Map<String,String> params =getLoginParams();
                params.put("userphone",phone);
                loginByPhone(params);
            }
        });
    }

    /**
     * Each call observes a new LiveData from login; the user comes from the data field, and a
     * failed result only dismisses the loading dialog.
     */
    private void loginByPhone(Map<String,String> params){
        showDefaultLoading();
        getViewModel().login(params).observe(this, new Observer<HttpRespondBean<UserLoginBean>>() {
            @Override
            public void onChanged(HttpRespondBean<UserLoginBean> result) {
                dismissLoadingDialog();
                // A successful reply with a blank phone goes to phone binding instead of finishing
                // the login.
                if(result.isSuccess()){
                    UserLoginBean loginBean = result.data;
                    if(TextUtils.isEmpty(loginBean.getUserphone())){
                        showPhoneBind();
                    }else{
                        onLoginSuccess(loginBean);
                    }
                }
            }
        });
    }

    /**
     * Unlike loginByPhone, the user is read from the info field and no phone check is made;
     * failures only dismiss the loading dialog.
     */
    private void loginByPassword(Map<String,String> params){
        showDefaultLoading();
        getViewModel().login(params).observe(this, new Observer<HttpRespondBean<UserLoginBean>>() {
            @Override
            public void onChanged(HttpRespondBean<UserLoginBean> userLoginBeanHttpRespondBean) {
                dismissLoadingDialog();
                if(userLoginBeanHttpRespondBean.isSuccess()){
                    UserLoginBean bean =userLoginBeanHttpRespondBean.info;
                    onLoginSuccess(bean);
                }
            }
        });
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.button_submit_login:
                if(!agreementSwitch.isChecked()){
                    ToastUtils.showToast("您未同意用户协议和隐私政策！");
                    return;
                };
                userName =userNameEdit.getText().toString().trim();
                password =passwordEdit.getText().toString().trim();
                // Values are trimmed first, so input made only of spaces counts as empty.
                if(userName.equals("")){
                    ToastUtils.showToast("用户名不能为空！");
                    return;
                }
                if(password.equals("")){
                    ToastUtils.showToast("密码不能为空！");
                    return;
                }
                //authkey：对 login+用户名+密码+盐 取哈希，截取第5到13位
                String password_key = "login"+userName+password+"YOUR_AUTH_SALT";
                // The key is the hash of "login", the username, the password and the salt, cut to
                // the 8 characters at indices 5 to 12; for user "a" and password "b" the hashed
                // text begins "loginab".
                String authKey = AppUtils.hash(password_key).substring(5,13);
                "".replace("{user}",userName).replace("",password);


                // A fresh map is built here, so fields left in the shared third-party map are
                // never sent with password login.
                Map<String,String> params =new HashMap<>();
                params.put("isuser","");
                params.put("user",userName);
                params.put("",password);
                params.put("authkey",authKey);
                params.put("type",loginType+"");
                loginByPassword(params);
                break;
            case R.id.button_submit_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.text_forgetPwd:
                Intent intent = new Intent(this, UserPwdUpdateAndFindActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                break;
            case R.id.imageview_rememberPassword:
                // This only flips the flag and the icon; the choice is saved to prefs only when a
                // login succeeds.
                if (rememberPassword) {
                    rememberIcon.setImageResource(R.drawable.remember_icon_0);
                    rememberPassword = false;
                } else {
                    rememberIcon.setImageResource(R.drawable.remember_icon_1);
                    rememberPassword = true;
                }
                break;
            case R.id.imageButton_qqlogin:
                if(!agreementSwitch.isChecked()){
                    ToastUtils.showToast("您未同意用户协议和隐私政策！");
                    return;
                };
                // This button starts loginWechat; its callback fills the shared map and sends it
                // through loginByPhone.
                loginWechat(new ResultCallback(){
                    @Override
                    public void onDetailResult(String openid, String username, int sex, String headimgurl){
                        CityBean selectedCity =UserSession.getInstance().getSelectedCity();//我选择的城市
                        Map<String,String> params =getLoginParams();
                        params.put("openid",openid);
                        params.put("username",username);
                        params.put("headimgurl",headimgurl);
                        params.put("",""+sex);
                        // The phone is sent blank at first; the server reply decides whether the
                        // bind dialog appears.
                        params.put("userphone","");
                        // The id of the selected city is sent when both the city and its long id
                        // exist, otherwise a blank value.
                        params.put("city",(selectedCity!=null && selectedCity.getCityidlong()!=null )?selectedCity.getCityidlong() : "");

                        loginByPhone(params);
                    }
                });
                break;
            case R.id.rules:
            case R.id.agreement:
                ProtocolWebActivity.Companion.start(context,"","");
                break;
            default:
                break;
        }
    }


    //微商、普通用户登录按钮点击事件
    public void onRadioButtonClicked(View view) {
        ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            // The type buttons change only loginType; the mode buttons change loginMode and
            // refresh the layouts at once.
            case R.id.radio_button_user:
                loginType=0;
                break;
            case R.id.radio_button_saler:
                loginType=1;
                break;
            case R.id.radio_button_login_password:
                loginMode=1;
                updateLoginModeView();
                break;
            case R.id.radio_button_login_MobilePhone:
                loginMode=0;
                updateLoginModeView();
                break;
        }
    }

    @Override
    public void applyToolbarPadding(Boolean showBack) {
        super.applyToolbarPadding(showBack);
        // prefs and tagManager are created here, before any click can reach onLoginSuccess or
        // saveLoginInfo, both of which use them.
        prefs = new PrefsHelper(context);
        tagManager =PushTagCache.getInstance();

        findViewById(R.id.button_submit_login).setOnClickListener(this);
        findViewById(R.id.text_forgetPwd).setOnClickListener(this);
        findViewById(R.id.imageButton_qqlogin).setOnClickListener(this);
        registerButton =findViewById(R.id.button_submit_register);
        registerButton.setOnClickListener(this);
        phoneLayout =findViewById(R.id.linearlayout_phoneMode);
        passwordLayout =findViewById(R.id.linearlayout_passwordMode);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.rules).setOnClickListener(this);
        userNameEdit =findViewById(R.id.edittext_user_phone_input);
        passwordEdit =findViewById(R.id.edittext_user_secrect_input);
        rememberIcon =findViewById(R.id.imageview_rememberPassword);
        rememberIcon.setOnClickListener(this);

        // Restores the last saved username and password, and the remember flag with its icon; the
        // password is blank when remember was off at the last login.
        userNameEdit.setText(prefs.getString("USER_NAME_PWD","userName",""));
        passwordEdit.setText(prefs.getString("USER_NAME_PWD","passWord",""));
        rememberPassword=prefs.getBoolean("USER_NAME_PWD","isChecked", false);
        if(rememberPassword){
            rememberIcon.setImageResource(R.drawable.remember_icon_1);
        }else{
            rememberIcon.setImageResource(R.drawable.remember_icon_0);
        }

        agreementSwitch =findViewById(R.id.switchview_agreement);
        // Each click on the switch flips its checked state, which the login buttons check.
        agreementSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementSwitch.setCheck(!agreementSwitch.isChecked());
            }
        });
        // Applies the initial loginMode of 0, which shows the phone layout.
        updateLoginModeView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
