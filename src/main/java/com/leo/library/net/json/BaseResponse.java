package com.leo.library.net.json;

import java.io.Serializable;

/**
 * Common parent of ObjectResponse and ListResponse.
 */
public class BaseResponse implements Serializable {
}
