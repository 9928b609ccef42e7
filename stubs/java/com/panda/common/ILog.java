// Stand-in for the panda common library's log (no registry serves it): writes nothing.
package com.panda.common;

public class ILog {

	private ILog() {
	}

	public static void d(String msg) {
	}
}
