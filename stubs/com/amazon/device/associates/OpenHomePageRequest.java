// Stand-in for the Amazon Associates SDK: a request for the store's home page.
package com.amazon.device.associates;

public class OpenHomePageRequest {
}
