package com.valtano;

public interface IThirdParty {
}
