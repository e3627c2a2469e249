// The start of the engine bridge com.beldelin.kl.MyKlProxy (README "Start of MyKlProxy"): as StartApp, it starts
// the server stand-in, the Application and MainActivity; then it plays the game engine, which creates a MyKlProxy,
// sets its mainActivity, mainContext and loginlistener, and calls its methods by name. Each step of -Dcalls:
//   Method(args)        a public MyKlProxy method; its Activity and callback parameters are filled in, so only
//                       the values are given ("a,b" for a list, JSON for a Bundle). A value code:<address> is the
//                       code the stand-in sent there (the person reads it); callback: is the last text a callback got
//   product(id,currency,priceMicros)  the Play store (stand-in) lists a product
//   push(title,text,href)             a push message arrives
//   press / fill / wait / update      as in StartApp
// Every callback is printed with its arguments, besides what StartApp prints.
package com.beldelin.smsy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.beldelin.kl.MyKlProxy;
import com.beldelin.platform.android.google.MessagingService;
import com.beldelin.standin.BeldelinServerStandIn;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The plain runner uses the build's manifest, so -Dchannel and -Dapplication have no effect here.
 * With a lazy Application, it is created only at the first getApplication().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartKl extends StartApp {
    MyKlProxy kl;
    String last = "";

    @Override
    void step(String name, String[] args) throws Throwable {
        // The proxy is built at the first step, after start() has set activity.
        if (kl == null) {
            kl = new MyKlProxy();
            kl.mainActivity = activity;
            kl.mainContext = activity;
            // The listener is a printing proxy, the same kind that callback parameters get.
            kl.loginlistener = (MyKlProxy.LoginListener) callback(MyKlProxy.LoginListener.class);
        }
        if (name.equals("product")) {
            BillingClient.addProduct(args[0], args[1], Long.parseLong(args[2]));
        } else if (name.equals("push")) {
            app.startService(new Intent(app, MessagingService.class).putExtra("title", args[0]).putExtra("text", args[1]).putExtra("href", args[2]));
        } else if (name.matches("press|fill|wait|update")) {
            super.step(name, args);
        } else {
            for (Method m : MyKlProxy.class.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                // Activity and interface parameters are filled in, so only the rest count.
                // m(Activity, String, Listener) takes one value.
                if (!m.getName().equals(name) || types.length - Arrays.stream(types).filter(t -> t == Activity.class || t.isInterface()).count() != args.length) {
                    continue;
                }
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    // a advances only over the given values, never over filled-in parameters.
                    values[i] = types[i] == Activity.class ? activity : types[i].isInterface() ? callback(types[i]) : value(types[i], args[a++]);
                }
                try {
                    Object result = m.invoke(kl, values);
                    if (m.getReturnType() != void.class) {
                        System.out.println("  = " + result);
                    }
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return;
            }
            System.out.println("  no public MyKlProxy." + name + " with " + args.length + " values");
        }
    }

    Object value(Class<?> type, String s) throws Exception {
        s = s.startsWith("code:") ? BeldelinServerStandIn.getCode(s.substring(5)) : s.equals("callback:") ? last : s;
        if (type == Bundle.class) {
            Bundle bundle = new Bundle();
            // Every JSON value is put into the Bundle as a string.
            JSONObject json = new JSONObject(s);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bundle.putString(key, json.getString(key));
            }
            return bundle;
        }
        // A list is split on commas with no trimming; any other parameter type gets the string.
        return type == int.class ? Integer.valueOf(s) : type == boolean.class ? Boolean.valueOf(s)
                : type == ArrayList.class ? new ArrayList<>(Arrays.asList(s.split(","))) : s;
    }

    /** What the engine hands over for a callback interface: it prints each call. */
    Object callback(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered by the proxy itself, so it can be compared, hashed
                // and printed.
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            StringBuilder s = new StringBuilder();
            for (Object arg : args == null ? new Object[0] : args) {
                s.append(s.length() == 0 ? "" : ", ").append(arg instanceof Bitmap ? "Bitmap " + ((Bitmap) arg).getWidth() + "x" + ((Bitmap) arg).getHeight() : arg);
                // last is updated for each String argument in order, so the call's last String
                // wins.
                last = arg instanceof String ? (String) arg : last;
            }
            System.out.println("  callback " + type.getSimpleName() + "." + method.getName() + "(" + s + ")");
            return null;
        });
    }
}
