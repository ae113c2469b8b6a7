/*
 * Tracks open activities in a shared stack so several can be finished at once. Callers push and
 * remove activities themselves. finishAll and finishTop take activities from the top, and each is
 * finished and then removed. The stack is created on the first push, so before that every other
 * call does nothing.
 */
package com.bridenix.ese.library.image2;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;

    private ActivityStack(){
    }
    public static ActivityStack  getInstance(){
        if(instance == null){
            instance = new ActivityStack();
        }
        return  instance;
    }

    private Stack<Activity> activityStack;

    public void push(Activity activity){
        if(activityStack ==  null){
            activityStack = new Stack<Activity>();
        }
        activityStack.push(activity);
    }

    /**
     * 从栈中移除Activity
     */
    public void remove(Activity activity){
        // Removes the first equal entry, so an activity pushed twice needs two calls.
        if(activityStack != null && activityStack.size() > 0 && activity != null){
            activityStack.remove(activity);
        }
    }
    public void finishAll(){
        if(activityStack != null){
            // Ends because each pass removes the top entry.
            while (activityStack.size() > 0){
                finishTopActivity();
            }
        }
    }

    /**
     * For a stack [A, B, C], finishTop(2) finishes C and then B. A count larger than the stack
     * finds it empty and stops doing anything, and zero or a negative count does nothing.
     */
    public void finishTop(int size){
        if(activityStack != null){
            for(int i = 0; i < size; i++){
                finishTopActivity();
            }
        }
    }
    private void finishTopActivity(){
        Activity activity = peekTop();
        if(activity != null){
            finishActivity(activity);
        }
    }

    private Activity peekTop(){
        // Callers must already have checked that the stack is not null.
        if(activityStack.isEmpty()){
            return null;
        }
        return activityStack.peek();
    }

    /**
     * 结束Activity并从栈中移除
     */
    private void finishActivity(Activity activity){
        if(activityStack != null && activityStack.size() > 0 && activity != null){
            activity.finish();
            activityStack.remove(activity);
        }
    }
}
