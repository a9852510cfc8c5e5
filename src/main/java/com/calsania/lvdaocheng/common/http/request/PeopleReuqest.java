/*
 * Requests a user's people message for a month using a raw Observable and a raw observer, so the
 * response type is not checked at compile time.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.calsania.lvdaocheng.common.http.core.HttpMethods;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class PeopleReuqest {
    public static void getPeopleMessage(String userId, int month, DisposableObserver observer){
        Observable object = HttpMethods.getInstance().getPHttpApi().getPeopleMessage(userId,month);
        HttpMethods.getInstance().toSubscribe(object,observer);
    }
}
