/*
 * Adds no methods to Executor; implementations supply only execute(Runnable).
 */
package com.welretra.suit.designpattern.domain.executor;

import java.util.concurrent.Executor;

public interface IThreadExecutor extends Executor {

}
