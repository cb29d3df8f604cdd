/*
 * A ResponseEntity with a byte-array body; ControllerUtil.getFileResource builds it from file
 * bytes, download headers and a status.
 */
package com.eldero.common.util.mvc;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

public class FileResource extends ResponseEntity<byte[]> {

    public FileResource(byte[] body, MultiValueMap<String, String> headers, HttpStatus statusCode) {
        super(body, headers, statusCode);
    }
}
