// Stand-in for the EaseMob chat SDK 2.x (not served): the error a synchronous chat call throws.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
