/*
 * Shows a dialog offering several ways to become a member. Closing dismisses it, and each other
 * option dismisses it and then reports a fixed code to the listener. bind fills in the hint, the
 * phone number and the HTML content. It uses the binding created in createContentView, so it needs
 * that view to exist first. show decides whether the member section is visible each time the
 * dialog appears.
 */
package dialog

import android.content.Context
import android.text.Html
import android.view.View
import androidx.databinding.DataBindingUtil
import app.util.AppUtils
import app.util.BaseDialog
import com.privaro.live.R
import com.privaro.live.databinding.DialogAddVipCallLayoutBinding
import session.UserSession

// 2131886827: dialog theme style resource
class AddVipCallDialog(context: Context) :
    BaseDialog(context, 2131886827) {
    private lateinit var binding: DialogAddVipCallLayoutBinding
    private var listener: OnOptionSelectedListener? = null

    override fun createContentView(): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_add_vip_call_layout, null, false)
        return binding.root
    }

    override fun onInit(context: Context) {
        super.onInit(context)
        // The width is 98% of the screen, truncated to an integer. For example, 1080 px gives
        // 1058.4, which becomes 1058.
        setSize((AppUtils.getScreenWidth(context) * 0.98).toInt(), 0)
        binding.ivClose.setOnClickListener { v: View? ->
            dismiss()
        }
        // The dialog is dismissed before the listener runs. Apply reports 0, the phone option 2
        // and the service option 3. No option in this dialog reports 1.
        binding.tvApply.setOnClickListener { v: View? ->
            dismiss()
            if (listener != null) {
                listener!!.onOptionSelected(0)
            }
        }
        binding.tvPhone.setOnClickListener { v: View? ->
            dismiss()
            if (listener != null) {
                listener!!.onOptionSelected(2)
            }
        }
        binding.tvService.setOnClickListener { v: View? ->
            dismiss()
            if (listener != null) {
                listener!!.onOptionSelected(3)
            }
        }
    }

    fun bind(hintMsg: String, tel: String, content: String) {
        // The "非会员" prefix is put in front of whatever hint the caller supplies.
        binding.tvHint.setText("非会员" + hintMsg)
        binding.tvPhone.text = "入会电话：" + tel
        // The content goes through AppUtils.toHtml first and is then parsed with Html.fromHtml
        // into styled text.
        binding.tvContent.text = Html.fromHtml(AppUtils.toHtml(content))
    }

    fun setListener(listener: OnOptionSelectedListener?) {
        this.listener = listener
    }

    override fun show() {
        // The VIP state is read again on every show, so a change in membership is reflected the
        // next time the dialog opens.
        binding.layoutMember.visibility = if (UserSession.getInstance().isVip()) View.GONE else View.VISIBLE
        super.show()
    }

    interface OnOptionSelectedListener {
        fun onOptionSelected(position: Int)
    }
}
