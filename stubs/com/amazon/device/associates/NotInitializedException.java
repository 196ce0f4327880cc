// Stand-in for the Amazon Associates SDK: thrown before AssociatesAPI.initialize.
package com.amazon.device.associates;

public class NotInitializedException extends Exception {
}
