/*
 * Runs one of several UI, lifecycle, browser, download and permission actions, chosen by the
 * integer kind and applied to two untyped operands, first and second. An instance is built with
 * the operands in the order its action expects, and run then casts them to the types that kind
 * needs, so a mismatched pair fails with a ClassCastException only when it runs. Some actions post
 * a FollowUpAction to the browser's main handler, or attach dialog listeners that receive this
 * instance. String constants come from decodeString followed by TextDecoder.decodeText.
 */
package app.runner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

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

	/**
	 * Selects the action run performs: 0 to 12 go to the private handlers, and any other value
	 * shows first as a long toast in the Context held in second.
	 */
	public final int kind;
	/**
	 * First operand, whose type depends on kind, e.g. the EventBus for kind 6 or the downloaded
	 * File for kind 12.
	 */
	public final Object first;
	public final Object second;

	/**
	 * Fixes kind to 6, so run hands this new registry's current state to the bus; the registry is
	 * created here with argument 10 rather than supplied by the caller.
	 */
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

	/**
	 * Same as the other three-argument constructor, but the operands come in the opposite order
	 * and kind comes last.
	 */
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

	/**
	 * Base64-decodes arg, splits the text into single characters and keeps the one at index 1; for
	 * decoded text "xyz" the split gives x, y, z and part becomes "y". Any exception on the way,
	 * such as input that is not Base64 or that decodes to fewer than two characters, returns arg
	 * unchanged.
	 */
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
		// An escaped quote (backslash then quote) becomes a plain quote.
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
		// Every case returns, so the toast below runs only for kinds outside 0 to 12.
		switch (kind) {
			case 0: {
				showPopupMenu();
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
				performStopActivity();
				return;

			case 4:
				dispatchToListeners();
				return;

			case 5:
				deliverChannelEvent();
				return;

			case 6:
				dispatchRegistryState();
				return;
			case 7:
				onBrowserLoadUrl();
				return;
			case 8:
				openX5DownloadLink();
				return;
			case 9:
				openSystemDownloadLink();
				return;
			case 10:
				onWebPermissionRequest();
				return;
			case 11:
				onX5PermissionRequest();
				return;
			case 12:
				onDownloadComplete();
				return;
		}
		Toast.makeText((Context) second, (String) first, Toast.LENGTH_LONG).show();
		empty();
		return;
	}

	/**
	 * Invoke the cached reflective method on the receiver. A plain
	 * RuntimeException with a matching message is rethrown, other
	 * failures are logged.
	 */
	private void performStopActivity() {
		try {
			Method method = ReflectionCache.threeArgMethod;
			Object token = first;
			Object activityThread = second;
			// The three-argument form is used whenever it is cached. Both forms pass the token and
			// false, and the three-argument form also passes a decoded string.
			if (method != null) {
				Object[] args = new Object[3];
				args[0] = token;
				args[1] = Boolean.FALSE;
				empty();
				ignore("", "");
				args[2] = TextDecoder.decodeText(decodeString(""));
				method.invoke(activityThread, args);
			} else {
				Method fallback = ReflectionCache.twoArgMethod;
				Object[] args = {token, Boolean.FALSE};
				ViewConfiguration.getPressedStateDuration();
				fallback.invoke(activityThread, args);
			}
		} catch (RuntimeException e) {
			// Only an exact RuntimeException, not a subclass, with a non-null message starting
			// with the decoded prefix escapes. Any other RuntimeException is swallowed without
			// logging, because this catch is tried before the Throwable one.
			if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
				String msg = e.getMessage();
				empty();
				Collections.emptySet();
				if (msg.startsWith(TextDecoder.decodeText(decodeString("")))) {
					throw e;
				}
			}
		} catch (Throwable e) {
			// Exceptions that are not RuntimeExceptions, such as those thrown by invoke, and
			// errors land here and are logged together with the throwable.
			empty();
			ignore("", "");
			String tag = TextDecoder.decodeText(decodeString(""));
			empty();
			ignore("", "");
			Log.e(tag,
					TextDecoder.decodeText(decodeString("")),
					e);
		}
		empty();
	}

	/**
	 * Hand the registry's current state to the event bus.
	 */
	private void dispatchRegistryState() {
		SessionState state = ((ListenerRegistry) second).currentState();
		// A registry with no current state fails the action with an IllegalStateException instead
		// of dispatching null.
		if (state == null) {
			empty();
			ignore("", "");
			String message = TextDecoder.decodeText(decodeString(""));
			throw new IllegalStateException(message);
		}
		((EventBus) first).dispatch(state);
		empty();
	}

	private void onBrowserLoadUrl() {
		((BrowserActivity) first).loadUrl((String) second);
		empty();
	}

	/**
	 * Try to open the url; if that fails, post a follow-up action.
	 */
	private void openX5DownloadLink() {
		RequestHolder holder = (RequestHolder) first;
		BrowserActivity browser = holder.owner;
		// Only when openLink reports false is a FollowUpAction of kind 10 carrying this instance
		// posted to the main handler, so it runs later on that handler's thread.
		if (!browser.openLink(browser.hostActivity, (String) second)) {
			holder.owner.mainHandler.post(new androidx.activity.FollowUpAction(10, this));
		}
		empty();
	}

	/**
	 * Try to open the url; if that fails, post a follow-up action.
	 */
	private void openSystemDownloadLink() {
		DownloadHandler downloadHandler = (DownloadHandler) first;
		BrowserActivity browser = downloadHandler.browser;
		// As in the kind 8 path, a false result posts a FollowUpAction, here of kind 11, carrying
		// this instance.
		if (!browser.openLink(browser.hostActivity, (String) second)) {
			downloadHandler.browser.mainHandler.post(new androidx.activity.FollowUpAction(11, this));
		}
		empty();
	}

	/**
	 * Broadcast the saved file and show a non-cancelable dialog about it.
	 * first = file, second = Context.
	 */
	private void onDownloadComplete() {
		Context context = (Context) second;
		File file = (File) first;
		// The Uri is parsed from the bare absolute path, so it has no scheme; /data/x.bin gives a
		// Uri whose path is that same string.
		Uri uri = Uri.parse(file.getAbsolutePath());
		empty();
		Thread.currentThread();
		String action = TextDecoder.decodeText(decodeString(""));
		context.sendBroadcast(new Intent(action, uri));
		AlertBuilder alertBuilder = new AlertBuilder(context);
		AlertParams params = alertBuilder.params;
		params.title = params.context.getText(R.string.b6);
		// The File fills the format placeholder through its toString, which is its path.
		params.message = String.format(context.getString(R.string.ap), file);
		// The positive button gets listener mode 1 and the negative button mode 0, and both
		// listeners receive this instance.
		DialogClickListener clickListener = new DialogClickListener(this, 1);
		params.positiveText = params.context.getText(R.string.ai);
		params.positiveListener = clickListener;
		alertBuilder.setNegativeListener(new DialogClickListener(this, 0));
		Dialog dialog = alertBuilder.create();
		// Non-cancelable: the back key and touches outside do not dismiss it, so it closes only
		// through its buttons.
		dialog.setCancelable(false);
		dialog.show();
		empty();
	}

	/**
	 * Look up the listener chain for the key and dispatch the node to it.
	 */
	private void dispatchToListeners() {
		ListenerRegistry registry = (ListenerRegistry) first;
		androidx.fragment.app.ListenerNode node = (androidx.fragment.app.ListenerNode) second;
		// A null node is rejected below with IllegalArgumentException; a non-null node is
		// dispatched only if a chain is registered under the decoded key.
		if (node != null) {
			empty();
			TimeUnit.values();
			String key = TextDecoder.decodeText(decodeString(""));
			LinkedList<Consumer<androidx.fragment.app.ListenerNode>> chain = registry.listeners.get(key);
			// The first read takes no lock. On a miss the map is read again while holding the
			// monitor of the interned key, which orders that read after any other block that locks
			// the same interned string.
			if (chain == null) {
				synchronized (key.intern()) {
					chain = registry.listeners.get(key);
				}
			}
			// With no chain registered for the key, the node is dropped without error.
			if (chain != null) {
				ListenerRegistry.dispatch(chain, node);
			}
			empty();
			return;
		}
		empty();
		Calendar.getInstance();
		String message = TextDecoder.decodeText(decodeString(""));
		throw new IllegalArgumentException(message);
	}

	/**
	 * Notify the menu callback, then show the popup if the view is attached
	 * and remember it when shown.
	 */
	private void showPopupMenu() {
		ChromeClient menu = (ChromeClient) first;
		PopupState popupState = menu.popupState;
		// The callback hears about the mode change before any showing, even when the menu view is
		// gone.
		if (popupState != null) {
			PopupListener listener = popupState.callback;
			if (listener != null) {
				listener.onModeChange(popupState);
			}
		}
		View view = menu.menuView;
		// A view without a window token is not attached, so the popup is neither shown nor stored.
		if (view != null && view.getWindowToken() != null) {
			boolean shown = false;
			PopupController popup = (PopupController) second;
			// A popup that is already showing counts as shown. A hidden one is shown at offset 0,0
			// only if it has an anchor view; otherwise it is not stored.
			if (!popup.isShowing()) {
				if (popup.anchorView != null) {
					popup.showPopup(0, 0, false, false);
					shown = true;
				}
			} else {
				shown = true;
			}
			if (shown) {
				menu.popup = popup;
			}
		}
		// Cleared on every path, including when nothing was shown.
		menu.pendingRunnable = null;
		empty();
	}

	/**
	 * Deliver the event to the channel's sink and drop it from the pending map.
	 */
	private void deliverChannelEvent() {
		ChannelHolder holder = (ChannelHolder) first;
		ChannelSink sink = holder.channel.sink;
		ChannelEvent event = (ChannelEvent) second;
		// The event leaves pending only after deliver returns; if deliver throws, it stays there.
		sink.deliver(event);
		holder.pending.remove(Integer.valueOf(event.id));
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
	private void onWebPermissionRequest() {
		BrowserChromeClient chromeClient = (BrowserChromeClient) first;
		PermissionRequest permissionRequest = (PermissionRequest) second;
		String[] resources = permissionRequest.getResources();
		int length = resources.length;
		empty();
		ignore("", "");

		// Stays empty unless some resource matches a decoded marker, and an empty value skips the
		// runtime check and grants the request.
		String permission = "";
		// Each matching resource overwrites permission, so the last match wins, while a resource
		// matching no marker keeps the earlier value; for resources A then B where only A matches,
		// permission keeps A's value.
		for (int index = 0; index < length; index++) {
			String resource = resources[index];
			empty();
			ViewConfiguration.getLongPressTimeout();
			if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				ignore("", "");
				if (resource.contains(TextDecoder.decodeText(decodeString("")))) {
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
			// This second pair of markers is checked after the first, so within one resource it
			// overrides any permission set above.
			if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				ignore("", "");
				if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
					continue;
				}
			}
			empty();
			ignore("", "");
			permission = TextDecoder.decodeText(decodeString(""));
		}

		if (!"".equals(permission)) {
			Context context = chromeClient.browser.context;
			String[] permissions = new String[]{permission};
			// With no context the permission is not checked and the request is granted.
			if (context != null) {
				Boolean granted;
				// Runtime permission checks apply only from API 23 (M); on earlier versions the
				// request is granted directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean missing = false;
					for (String name : permissions) {
						if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
							missing = true;
							break;
						}
					}

					if (missing) {
						// The page request is denied right away instead of waiting for the user's
						// answer to the system prompt, and context must be an Activity here or the
						// cast throws.
						PermissionCompat.requestPermissions((Activity) context, permissions);
						granted = Boolean.FALSE;
					} else {
						granted = Boolean.TRUE;
					}
				} else {
					granted = Boolean.TRUE;
				}
				if (!granted) {
					empty();
					Runtime.getRuntime();
					ConfigParser.showMessage(context,
							TextDecoder.decodeText(decodeString("")));
					permissionRequest.deny();
					return;
				}
			}
		}
		// Grants exactly the resources the page asked for.
		permissionRequest.grant(permissionRequest.getResources());
		empty();
	}

	/**
	 * X5 permission request: map the requested resources to a runtime
	 * permission, ask for it and deny the request if missing, else grant it.
	 */
	private void onX5PermissionRequest() {
		BrowserChromeClient2 chromeClient = (BrowserChromeClient2) first;
		com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest = (com.tencent.smtt.export.external.interfaces.PermissionRequest) second;
		// Uses the same resource-to-permission loop and the same grant or deny flow as
		// onWebPermissionRequest, applied to the X5 PermissionRequest type.
		String[] resources = permissionRequest.getResources();
		int length = resources.length;
		empty();
		ignore("", "");

		String permission = "";
		for (int index = 0; index < length; index++) {
			String resource = resources[index];
			empty();
			ViewConfiguration.getLongPressTimeout();
			if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				Parcel.obtain();
				if (resource.contains(TextDecoder.decodeText(decodeString("")))) {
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
			SystemClock.uptimeMillis();
			if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
				empty();
				Collections.emptyList();
				if (!resource.contains(TextDecoder.decodeText(decodeString("")))) {
					continue;
				}
			}
			empty();
			ViewConfiguration.getPressedStateDuration();
			permission = TextDecoder.decodeText(decodeString(""));
		}

		if (!"".equals(permission)) {
			Context context = chromeClient.browser.context;
			String[] permissions = new String[]{permission};
			if (context != null) {
				Boolean granted;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					boolean missing = false;
					for (String name : permissions) {
						if (PermissionCompat.checkPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
							missing = true;
							break;
						}
					}

					if (missing) {
						// Asks for the permission and denies this request at once; context must be
						// an Activity for the cast.
						PermissionCompat.requestPermissions((Activity) context, permissions);
						granted = Boolean.FALSE;
					} else {
						granted = Boolean.TRUE;
					}
				} else {
					granted = Boolean.TRUE;
				}

				if (!granted) {
					empty();
					ViewConfiguration.getLongPressTimeout();
					ConfigParser.showMessage(context,
							TextDecoder.decodeText(decodeString("")));
					permissionRequest.deny();
					return;
				}
			}
		}
		permissionRequest.grant(permissionRequest.getResources());
		empty();
	}

}
