/*
 * Activity with no video logic of its own. onCreate loads a logic class from a jar in an
 * app-private directory, using DexClassLoader. It builds that class with this Activity as its
 * Context and keeps it as an IActivityCallBack. Each lifecycle method forwards to that object
 * after calling the platform method. If loading fails the callback stays null, and every forward
 * is skipped.
 */
package com.quarivo.theia.sdk.client.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.quarivo.theia.sdk.client.callback.IActivityCallBack;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class VideoViewActivity extends Activity {
    private Context context = null;
    private final String className = this.getClass().getName();
    private IActivityCallBack callBack = null;

    private final String logicClassName = "com.quarivo.theia.sdk.engine.render.views.VideoViewActivityLogic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.loadLogic();

        if (null != this.callBack) {
            this.callBack.onCreate();
        }
    }


    private void loadLogic() {
        Object object = null;
        do {
            DexClassLoader classLoader = null;

            // getDir returns an app-private directory, which serves both as the jar location and
            // as the optimized output directory below.
            String dir = this.context.getDir("", Context.MODE_PRIVATE).toString();
            String dirPath = dir + File.separator;
            String jarPath = dirPath + "IzpViewServer.jar";

            try {
                Class classType;
                Constructor constructor;

                // Arguments: the jar path, the optimized output directory, no native library path,
                // and the app's own loader as parent.
                classLoader = new DexClassLoader(jarPath, dirPath, null, this.context.getClassLoader());

                classType = classLoader.loadClass(this.logicClassName);
                if (null == classType) {
                    break;
                }
                // The loaded class must have a public constructor taking exactly one Context.
                constructor = classType.getConstructor(new Class[]{Context.class});
                if (null == constructor) {
                    break;
                }

                // The Activity itself is passed as that Context.
                object = constructor.newInstance(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // After a caught exception, object is still null, so callBack becomes null and all
            // lifecycle forwards do nothing.
            this.callBack = (IActivityCallBack) object;
        } while (false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != this.callBack) {
            this.callBack.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != this.callBack) {
            this.callBack.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != this.callBack) {
            this.callBack.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != this.callBack) {
            this.callBack.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != this.callBack) {
            this.callBack.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The platform method runs first in every lifecycle override, then the loaded logic is
        // notified.
        super.onDestroy();
        if (null != this.callBack) {
            this.callBack.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The Activity finishes before the logic hears about the back press, and the platform
        // onBackPressed is never called.
        this.finish();
        if (null != this.callBack) {
            this.callBack.onBackPressed();
        }
    }
}
