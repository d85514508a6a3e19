/* not used: the page logic is in customer_js.js */
