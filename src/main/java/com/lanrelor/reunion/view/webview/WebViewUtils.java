/*
 * Helpers for in-app web pages. setLinkText turns HTML text into a TextView whose links open in
 * BaseWebView, with a named color and no underline. openWebView starts BaseWebView with a URL. It
 * reports success or a failure message to an optional listener.
 */
package com.lanrelor.reunion.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 类名：WebViewUtils
 * 描述：webview处理 工具类
 */
public class WebViewUtils {

    public static void setLinkText(final Activity activity, TextView textView, String text, final String colorName) {
        Spanned spanned = Html.fromHtml(text);
        // Links are rewritten and text is set only when Html.fromHtml returns a
        // SpannableStringBuilder; otherwise the TextView is left unchanged.
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder ssb = (SpannableStringBuilder) spanned;
            int selEnd = ssb.length();
            URLSpan[] urlSpans = ssb.getSpans(0, selEnd, URLSpan.class);
            for (final URLSpan span : urlSpans) {
                // The range is read before removal, because a removed span no longer has a
                // position in the text.
                int spanStart = ssb.getSpanStart(span);
                int spanEnd = ssb.getSpanEnd(span);
                ssb.removeSpan(span);
                ssb.setSpan( new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Each link opens through openWebView without a listener, using the URL
                        // captured from its original span.
                        openWebView(activity, span.getURL(), null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // The color resource is looked up by name each time the span is drawn.
                        ds.setColor(activity.getResources().getColor(RViewHelper.getColorIdByName(colorName)));
                        ds.setUnderlineText(false);
                    }
                }, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
            textView.setText(ssb);
            // Without LinkMovementMethod, the clickable spans would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

	/**
	 * 页面跳转
	 *
	 * @param activity Activity
	 * @param url url
	 * @param listener 打开页面结果回调监听
	 */
	public static void openWebView(Activity activity, String url, ReunionListener listener) {
		try {
			if (activity == null) {
				ReunionLog.error("openWebView fail, activity is null!");
				return;
			}

			if (CommonUtil.isBlank(url)) {
				ReunionLog.error("openWebView fail, customUrl is null!");
				return;
			}

			// An explicit intent, so the URL always opens in BaseWebView.
			Intent intent = new Intent(activity,
					BaseWebView.class);
			intent.putExtra("webViewUrl", url);
			activity.startActivity(intent);
			// Must follow startActivity to apply the fade to this transition.
			activity.overridePendingTransition(RViewHelper.getAnimIdByName("bp_anim_fade_in"),
					RViewHelper.getAnimIdByName("bp_anim_fade_out"));
			if (listener != null) {
				// Success means the activity start was issued, not that the page loaded.
				listener.onSuccess();
			}
		} catch (Exception e) {
			// A failure in the start or in a resource lookup is logged, and the listener gets a
			// localized error message.
			ReunionLog.printStackTrace(e);
			if (listener != null) {

				listener.onFailed(activity.getString(RViewHelper.getStringIdByName("bp_msg_error_open_failed")));
			}
		}
	}
}
