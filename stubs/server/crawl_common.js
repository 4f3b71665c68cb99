(function(){window.creditCommonJs=true;})();
