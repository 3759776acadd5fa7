// Stand-in for the Yodo1 MAS ad service: the event that its listeners receive.
package com.yodo1.mas.event;

public class Yodo1MasAdEvent {
}
