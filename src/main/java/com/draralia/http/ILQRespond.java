package com.draralia.http;

public interface ILQRespond {
    public void OnRespond(String respond);
}
