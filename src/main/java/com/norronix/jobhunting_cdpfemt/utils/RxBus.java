/*
 * Process-wide event bus keyed by event class. Each register call gets its own PublishSubject.
 * post hands an event to every subject registered for the event's exact runtime class, on the
 * caller's thread.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private static class LazyLoad {
        static final RxBus BUS = new RxBus();
    }

    public static RxBus singleton() {
        return LazyLoad.BUS;
    }

    public <T> Observable<T> register(Class<T> clazz) {
        List<Subject> subjectList = subjectMapper.get(clazz);
        if (null == subjectList) {
            subjectList = new CopyOnWriteArrayList<>();
            // putIfAbsent handles two threads creating a list for the same class at once: the
            // thread that loses adopts the list that was stored first.
            List<Subject> existing = subjectMapper.putIfAbsent(clazz, subjectList);
            if (null != existing) subjectList = existing;
        }
        PublishSubject<T> subject = PublishSubject.create();
        subjectList.add(subject);
        return subject;
    }

    public <T> void unregister(Class<T> clazz, Observable observable) {
        List<Subject> subjects = subjectMapper.get(clazz);
        if (null != subjects) {
            // The Observable returned by register must be passed back here to be removed, and a
            // list that becomes empty drops its key.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(clazz);
            }
        }
    }

    public <T> void post(Object content) {
        // getClass() is matched exactly, so subscribers to a superclass or interface receive
        // nothing, and a PublishSubject only reaches observers already subscribed.
        List<Subject> subjectList = subjectMapper.get(content.getClass());
        if (null != subjectList && !subjectList.isEmpty()) {
            for (Subject subject : subjectList) {
                subject.onNext(content);
            }
        }
    }
    public void clear(){
        if( subjectMapper.isEmpty()){
            return;
        }
        subjectMapper.clear();
    }
}
