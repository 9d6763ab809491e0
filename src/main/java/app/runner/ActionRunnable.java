package app.runner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.R;

import app.dialog.AlertBuilder;
import app.dialog.AlertParams;
import alert.RequestHolder;
import app.browser.DownloadHandler;
import app.browser2.ListenerRegistry;
import app.browser3.TextDecoder;
import app.browser3.BrowserActivity;
import app.webview.BrowserChromeClient;
import app.webview.BrowserChromeClient2;
import channel.ChannelEvent;
import channel.ChannelHolder;
import channel.ChannelSink;
import compat.ActivityCallbacks;
import app.permission.PermissionCompat;
import compat.ReflectionCache;
import dialog.DialogClickListener;
import app.browser2.ConfigParser;
import menu.PopupListener;
import menu.PopupState;
import session.EventBus;
import session.SessionState;

public final class ActionRunnable implements Runnable {

	public final int kind;
	public final Object first;
	public final Object second;

	public ActionRunnable(EventBus eventBus) {
		this.kind = 6;
		this.first = eventBus;
		this.second = new ListenerRegistry(10);
		empty();
	}

	public ActionRunnable(Object first, int kind, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		empty();
	}

	public ActionRunnable(Object second, Object first, int kind) {
		this.kind = kind;
		this.second = second;
		this.first = first;
		empty();
	}

	public static String empty() {
		return "";
	}

	public static void ignore(String arg1, String arg2) {
	}

	public static String decodeString(String arg) {
		String part;
		try {
			Executors.defaultThreadFactory();
			byte[] arg0Bytes = Base64.decode(arg, 0);
			Runtime.getRuntime();
			String str = new String(arg0Bytes);
			empty();
			ignore("", "");
			String[] components = str.split("");
			SystemClock.elapsedRealtime();
			part = components[1];
		} catch (Exception uu) {
			empty();
			return arg;
		}

		Locale.getDefault();
		empty();
		ignore("\\'", "\\'");
		empty();
		Looper.getMainLooper();
		String str4 = part.replace("\\'", "'");
		empty();
		Executors.defaultThreadFactory();
		empty();
		ignore("\n", "\n");
		String str7 = str4.replace("", "\n");
		VelocityTracker.obtain();
		empty();
		ignore("", "");
		empty();
		ignore("", "");
		String str9 = str7.replace("", "");
		Executors.defaultThreadFactory();
		empty();

		return str9;
	}

	@Override
	public void run() {
		switch (kind) {
			case 0: {
				onShowCustomViewAction();
				return;
			}
			case 1: {
				onActivityCreate();
				return;
			}
			case 2:
				onActivityDestroy();
				return;

			case 3:
				setAppBridgeFlag();
				return;

			case 4:
				onFragmentTime();
				return;

			case 5:
				onMessageHandle();
				return;

			case 6:
				onServiceRun();
				return;
			case 7:
				onBrowserLoadUrl();
				return;
			case 8:
				onBrowser3DownloadAction();
				return;
			case 9:
				onBrowser2DownloadAction();
				return;
			case 10:
				onxweb8Request();
				return;
			case 11:
				onSoxwebRequest();
				return;
			case 12:
				onDownloadComplete();
				return;
		}
		Toast.makeText((Context) second, (String) first, 1).show();
		empty();
		return;
	}

	/**
	 * Invoke the cached reflective method on the receiver. A plain
	 * RuntimeException with a matching message is rethrown, other
	 * failures are logged.
	 */
	private void setAppBridgeFlag() {
		try {
			Method method = ReflectionCache.threeArgMethod;
			Object target = first;
			Object receiver = second;
			if (method != null) {
				Object[] args = new Object[3];
				args[0] = target;
				args[1] = Boolean.FALSE;
				empty();
				ignore("", "");
				args[2] = TextDecoder.decodeText(decodeString(""));
				method.invoke(receiver, args);
			} else {
				Method fallback = ReflectionCache.twoArgMethod;
				Object[] args = {target, Boolean.FALSE};
				ViewConfiguration.getPressedStateDuration();
				fallback.invoke(receiver, args);
			}
		} catch (RuntimeException e) {
			if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
				String msg = e.getMessage();
				empty();
				Collections.emptySet();
				if (msg.startsWith(TextDecoder.decodeText(decodeString("")))) {
					throw e;
				}
			}
		} catch (Throwable b) {
			empty();
			ignore("", "");
			String tag = TextDecoder.decodeText(decodeString(""));
			empty();
			ignore("", "");
			Log.e(tag,
					TextDecoder.decodeText(decodeString("")),
					b);
		}
		empty();
	}

	/**
	 * Hand the registry's current state to the event bus.
	 */
	private void onServiceRun() {
		SessionState sv = ((ListenerRegistry) second).currentState();
		if (sv == null) {
			empty();
			ignore("", "");
			String message = TextDecoder.decodeText(decodeString(""));
			throw new IllegalStateException(message);
		}
		((EventBus) first).dispatch(sv);
		empty();
	}

	private void onBrowserLoadUrl() {
		((BrowserActivity) first).loadUrl((String) second);
		empty();
	}

	/**
	 * Try to open the url; if that fails, post a follow-up action.
	 */
	private void onBrowser3DownloadAction() {
		RequestHolder holder = (RequestHolder) first;
		BrowserActivity chromeClient = (BrowserActivity) holder.owner;
		if (!chromeClient.openLink(chromeClient.hostActivity, (String) second)) {
			((BrowserActivity) holder.owner).mainHandler.post(new androidx.activity.e_2(10, this));
		}
		empty();
	}

	/**
	 * Try to open the url; if that fails, post a follow-up action.
	 */
	private void onBrowser2DownloadAction() {
		DownloadHandler downloadHandler = (DownloadHandler) first;
		BrowserActivity browser = downloadHandler.callback;
		if (!browser.openLink(browser.hostActivity, (String) second)) {
			downloadHandler.callback.mainHandler.post(new androidx.activity.e_2(11, this));
		}
		empty();
	}

	/**
	 * Broadcast the saved file and show a non-cancelable dialog about it.
	 * first = file, second = Context.
	 */
	private void onDownloadComplete() {
		Context context = (Context) second;
		File downlod = (File) first;
		Uri uri = Uri.parse(downlod.getAbsolutePath());
		empty();
		Thread.currentThread();
		String action = TextDecoder.decodeText(decodeString(""));
		context.sendBroadcast(new Intent(action, uri));
		AlertBuilder alertBuilder = new AlertBuilder(context);
		AlertParams params = (AlertParams) alertBuilder.params;
		params.title = params.context.getText(R.string.b6);
		String var2 = String.format(context.getString(R.string.ap), downlod);
		Object paramsObject = alertBuilder.params;
		((AlertParams) paramsObject).message = var2;
		DialogClickListener clickListener = new DialogClickListener(this, 1);
		AlertParams positiveParams = (AlertParams) paramsObject;
		positiveParams.positiveText = positiveParams.context.getText(R.string.ai);
		((AlertParams) alertBuilder.params).positiveListener = clickListener;
		alertBuilder.setNegativeListener(new DialogClickListener(this, 0));
		Dialog dialog1 = alertBuilder.create();
		dialog1.setCancelable(false);
		dialog1.show();
		empty();
	}

	/**
	 * Look up the listener chain for the key and dispatch the fragment to it.
	 */
	private void onFragmentTime() {
		ListenerRegistry chromeClientLambda = (ListenerRegistry) first;
		androidx.fragment.app.u_2 node = (androidx.fragment.app.u_2) second;
		if (node != null) {
			empty();
			TimeUnit.values();
			String key = TextDecoder.decodeText(decodeString(""));
			LinkedList chain = (LinkedList) ((HashMap) chromeClientLambda.listeners).get(key);
			if (chain == null) {
				synchronized (key.intern()) {
					chain = (LinkedList) ((HashMap) chromeClientLambda.listeners).get(key);
				}
			}
			if (chain != null) {
				ListenerRegistry.dispatch(chain, node);
			}
			empty();
			return;
		}
		empty();
		Calendar.getInstance();
		String key3 = TextDecoder.decodeText(decodeString(""));
		throw new IllegalArgumentException(key3);
	}

	/**
	 * Notify the menu callback, then show the popup if the view is attached
	 * and remember it when shown.
	 */
	private void onShowCustomViewAction() {
		ChromeClient chromeClientLambda = (ChromeClient) first;
		PopupState event = chromeClientLambda.popupState;
		if (event != null) {
			PopupListener handler = event.callback;
			if (handler != null) {
				handler.onModeChange(event);
			}
		}
		View view = (View) chromeClientLambda.menuView;
		if (view != null && view.getWindowToken() != null) {
			boolean shown = false;
			PopupController c = (PopupController) second;
			if (!c.isShowing()) {
				if (c.anchorView != null) {
					c.showPopup(0, 0, false, false);
					shown = true;
				}
			} else {
				shown = true;
			}
			if (shown) {
				chromeClientLambda.popup = c;
			}
		}
		chromeClientLambda.pendingRunnable = null;
		empty();
	}

	/**
	 * Deliver the event to the channel's sink and drop it from the pending map.
	 */
	private void onMessageHandle() {
		ChannelHolder chromeClientLambdaArg = (ChannelHolder) first;
		ChannelSink listener = (ChannelSink) chromeClientLambdaArg.channel.sink;
		ChannelEvent event = (ChannelEvent) second;
		listener.deliver(event);
		chromeClientLambdaArg.pending.remove(Integer.valueOf(event.id));
		empty();
	}

	/**
	 * Unregister the lifecycle callbacks from the application.
	 */
	private void onActivityDestroy() {
		((Application) second).unregisterActivityLifecycleCallbacks((ActivityCallbacks) first);
		empty();
	}

	/**
	 * Store the activity in the lifecycle callbacks.
	 */
	private void onActivityCreate() {
		((ActivityCallbacks) second).currentActivity = first;
		empty();
	}

	/**
	 * WebView permission request: map the requested resources to a runtime
	 * permission, ask for it and deny the request if missing, else grant it.
	 */
	private void onxweb8Request() {
		BrowserChromeClient chromeClientLambdaArg = (BrowserChromeClient) first;
		PermissionRequest permissionRequest = (PermissionRequest) second;
		String[] resources = permissionRequest.getResources();
		int length = resources.length;
		empty();
		ignore("", "");

		String permission = "";
		for (int index = 0; index < length; index++) {
			String scratch = resources[index];
			empty();
			ViewConfiguration.getLongPressTimeout();
			if (!scratch.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				ignore("", "");
				if (scratch.contains(TextDecoder.decodeText(decodeString("")))) {
					empty();
					ignore("", "");
					permission = TextDecoder.decodeText(decodeString(""));
				}
			} else {
				empty();
				ignore("", "");
				permission = TextDecoder.decodeText(decodeString(""));
			}
			empty();
			ignore("", "");
			if (!scratch.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				ignore("", "");
				if (!scratch.contains(TextDecoder.decodeText(decodeString("")))) {
					continue;
				}
			}
			empty();
			ignore("", "");
			permission = TextDecoder.decodeText(decodeString(""));
		}

		if (!"".equals(permission)) {
			Context context2 = chromeClientLambdaArg.browser.context;
			String[] targetMangLo = new String[]{permission};
			if (context2 != null) {
				Boolean res;
				if (Build.VERSION.SDK_INT >= 23) {
					boolean missing = false;
					for (String name : targetMangLo) {
						if (PermissionCompat.checkPermission(context2, name) != 0) {
							missing = true;
							break;
						}
					}

					if (missing) {
						PermissionCompat.requestPermissions((Activity) context2, targetMangLo);
						res = Boolean.FALSE;
					} else {
						res = Boolean.TRUE;
					}
				} else {
					res = Boolean.TRUE;
				}
				if (!res) {
					Context context3 = chromeClientLambdaArg.browser.context;
					empty();
					Runtime.getRuntime();
					ConfigParser.showMessage(context3,
							TextDecoder.decodeText(decodeString("")));
					permissionRequest.deny();
					return;
				}
			}
		}
		permissionRequest.grant(permissionRequest.getResources());
		empty();
	}

	/**
	 * X5 permission request: map the requested resources to a runtime
	 * permission, ask for it and deny the request if missing, else grant it.
	 */
	private void onSoxwebRequest() {
		BrowserChromeClient2 chromeClientLambdaArg = (BrowserChromeClient2) first;
		com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest2 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) second;
		String[] permissions = permissionRequest2.getResources();
		int var3 = permissions.length;
		empty();
		ignore("", "");

		String bypas = "";
		for (int var4 = 0; var4 < var3; var4++) {
			String permission = permissions[var4];
			empty();
			ViewConfiguration.getLongPressTimeout();
			if (!permission.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				Parcel.obtain();
				if (permission.contains(TextDecoder.decodeText(decodeString("")))) {
					empty();
					ignore("", "");
					bypas = TextDecoder.decodeText(decodeString(""));
				}
			} else {
				empty();
				ignore("", "");
				bypas = TextDecoder.decodeText(decodeString(""));
			}
			empty();
			SystemClock.uptimeMillis();
			if (!permission.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				Collections.emptyList();
				if (!permission.contains(TextDecoder.decodeText(decodeString("")))) {
					continue;
				}
			}
			empty();
			ViewConfiguration.getPressedStateDuration();
			bypas = TextDecoder.decodeText(decodeString(""));
		}

		if (!"".equals(bypas)) {
			Context context1 = chromeClientLambdaArg.browser.context;
			String[] arrOfScreenTest = new String[]{bypas};
			if (context1 != null) {
				Boolean resolved;
				if (Build.VERSION.SDK_INT >= 23) {
					boolean missing = false;
					for (String permissions2 : arrOfScreenTest) {
						if (PermissionCompat.checkPermission(context1, permissions2) != 0) {
							missing = true;
							break;
						}
					}

					if (missing) {
						PermissionCompat.requestPermissions((Activity) context1, arrOfScreenTest);
						resolved = Boolean.FALSE;
					} else {
						resolved = Boolean.TRUE;
					}
				} else {
					resolved = Boolean.TRUE;
				}

				if (!resolved) {
					Context context2 = chromeClientLambdaArg.browser.context;
					empty();
					ViewConfiguration.getLongPressTimeout();
					ConfigParser.showMessage(context2,
							TextDecoder.decodeText(decodeString("")));
					permissionRequest2.deny();
					return;
				}
			}
		}
		permissionRequest2.grant(permissionRequest2.getResources());
		empty();
	}

}
