// Stand-in for NoHttp (not on Maven Central): HTTP methods.
package com.yanzhenjie.nohttp;

public enum RequestMethod { GET, POST, PUT, DELETE, HEAD }
