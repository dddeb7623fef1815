package com.ss.aris.open;

import com.ss.common.CommonApplication;

/**
 * The application base of a launcher built on the pipe framework.
 */
public class OpenDefaultApplication extends CommonApplication {
}
