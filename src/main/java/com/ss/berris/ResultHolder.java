/*
 * Empty class with no fields or methods.
 */
package com.ss.berris;

public class ResultHolder {

}
