/*
 * Wraps one ReentrantLock per instance, so each Lock call must be matched by Unlock on the same
 * thread.
 */
package com.quabelix.common;

import java.util.concurrent.locks.ReentrantLock;

public class AxLock {
	
	private ReentrantLock fLock = new ReentrantLock();
	
	public void Lock() {
		fLock.lock();
	}
	
	public void Unlock() {
		fLock.unlock();
	}
}
