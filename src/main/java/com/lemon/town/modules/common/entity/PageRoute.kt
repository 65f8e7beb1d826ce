/*
 * Lists app destinations, each tied to an integer nature code.
 */
package com.lemon.town.modules.common.entity

/**
 * Every nature value is distinct but not in declaration order, and the values sit in separate runs
 * (2–3, 21–37 with gaps, 50, 61–67, 80–84 with a gap, 101–112), so match routes on nature rather
 * than ordinal.
 */
enum class PageRoute(val nature: Int) {
    Blog(80),
    Video(82),
    TikTok(83),
    Store(84),
    Post(21),
    Setup(22),
    Profile(23),
    Cooperate(25),
    Poll(26),
    Service(28),
    Complain(29),
    Message(30),
    Favor(31),
    Trace(32),
    Posted(33),
    Order(35),
    Deliver(36),
    Weather(37),
    Hamlet(61),
    Category(62),
    Comment(63),
    Calendar(64),
    Search(65),
    Score(66),
    Albums(67),
    SignIn(101),
    Commune(102),
    Pocket(103),
    Instant(104),
    Rural(105),
    Welfare(106),
    Boutique(107),
    Tour(108),
    House(109),
    Discount(110),
    Mall(111),
    Spread(112),
    Telephone(50),
    Summary(2),
    Device(3)
}
