package com.pelbenix.izijia.microdrive.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus between screens: each register(tag) gets its own stream, and post(tag, event) sends
 * the event to every stream registered under that tag. Events posted from a worker thread are
 * handed over on the main thread; events posted on the main thread arrive at once.
 */
public class RxBus {
    private static volatile RxBus instance;
    private final Map<Object, List<Subject<Object>>> subjects = new HashMap<Object, List<Subject<Object>>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /** A new stream of the events posted under tag. Pass it to unregister when done. */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            list = new ArrayList<Subject<Object>>();
            subjects.put(tag, list);
        }
        Subject<Object> subject = PublishSubject.create().toSerialized();
        list.add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    /** Ends the stream and stops sending it events. */
    public void unregister(Object tag, Observable<?> observable) {
        Subject<Object> removed = null;
        synchronized (this) {
            List<Subject<Object>> list = subjects.get(tag);
            if (list != null) {
                for (Subject<Object> subject : list) {
                    if (subject == observable) {
                        removed = subject;
                        break;
                    }
                }
                list.remove(removed);
                if (list.isEmpty()) {
                    subjects.remove(tag);
                }
            }
        }
        if (removed != null) {
            removed.onComplete();
        }
    }

    /** Sends content to every stream registered under tag. */
    public void post(final Object tag, final Object content) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    post(tag, content);
                }
            });
            return;
        }
        List<Subject<Object>> targets;
        synchronized (this) {
            List<Subject<Object>> list = subjects.get(tag);
            if (list == null) {
                return;
            }
            targets = new ArrayList<Subject<Object>>(list);
        }
        for (Subject<Object> subject : targets) {
            subject.onNext(content);
        }
    }
}
