// Stand-in for the Yodo1 MAS ad service: the error that its listeners receive.
package com.yodo1.mas.error;

public class Yodo1MasError {
}
