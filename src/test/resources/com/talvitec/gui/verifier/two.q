//This file was generated from TALVITEC

/*
Both processes finish\/ at \\ once: caf\u00e9
second line
*/
E<> P1.done && P2.done

/*
*/
A[] !P1.done ||\
 !P2.done

/*
not checked by the stand-in
*/
//NO_QUERY
E<> P2.done
