/*
 * Stand-in for the afinal library's FinalActivity (net.tsz.afinal), which no registry serves.
 * Written from this app's callers: @ViewInject fields are filled when the content view is set, and
 * click and itemClick handlers are looked up by name when the view is clicked, so a handler that
 * does not exist does nothing.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView(this, getWindow().getDecorView());
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView(this, getWindow().getDecorView());
    }

    /** Fills the @ViewInject fields declared by the injected object's class from sourceView. */
    public static void initInjectedView(Object injectedSource, View sourceView) {
        for (Field field : injectedSource.getClass().getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            View view = sourceView.findViewById(inject.id());
            try {
                field.setAccessible(true);
                field.set(injectedSource, view);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (view == null) {
                continue;
            }
            // Only click and itemClick handlers are wired in this stub, whereas the afinal
            // library's ViewInject annotation also has longClick, itemLongClick and select
            // attributes, which this stub neither declares nor handles.
            if (inject.click().length() > 0) {
                view.setOnClickListener(new EventListener(injectedSource, inject.click()));
            }
            if (inject.itemClick().length() > 0 && view instanceof AbsListView) {
                ((AbsListView) view).setOnItemClickListener(new EventListener(injectedSource, inject.itemClick()));
            }
        }
    }

    static class EventListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        private final Object handler;
        private final String methodName;

        EventListener(Object handler, String methodName) {
            this.handler = handler;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            invoke(new Class<?>[]{View.class}, v);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            invoke(new Class<?>[]{AdapterView.class, View.class, int.class, long.class}, parent, view, position, id);
        }

        private void invoke(Class<?>[] types, Object... args) {
            Method method = null;
            for (Class<?> c = handler.getClass(); c != null && method == null; c = c.getSuperclass()) {
                try {
                    method = c.getDeclaredMethod(methodName, types);
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            if (method == null) {
                return;
            }
            try {
                method.setAccessible(true);
                method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
