package com.norronix.jobhunting_cdpfemt.utils;

import b.a.f_2;
import b.a.j.b_2;
import b.a.j.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private ConcurrentHashMap<Object, List<d_2>> subjectMapper = new ConcurrentHashMap<>();

    private static class LazyLoad {
        static final RxBus BUS = new RxBus();
    }

    public static RxBus singleton() {
        return LazyLoad.BUS;
    }

    public <T> f_2<T> register(Class<T> clazz) {
        List<d_2> subjectList = subjectMapper.get(clazz);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subjectMapper.put(clazz, subjectList);
        }
        b_2<T> subject = b_2.BX();
        subjectList.add(subject);
        return subject;
    }

    public <T> void unregister(Class<T> clazz, f_2 observable) {
        List<d_2> subjects = subjectMapper.get(clazz);
        if (null != subjects) {
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                subjectMapper.remove(clazz);
            }
        }
    }

    public <T> void post(Object content) {
        List<d_2> subjectList = subjectMapper.get(content.getClass());
        if (null != subjectList && !subjectList.isEmpty()) {
            for (d_2 subject : subjectList) {
                subject.aZ(content);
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
